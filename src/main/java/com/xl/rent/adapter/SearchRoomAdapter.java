/*
 * Shows search results as room rows and falls back to suggested rooms when the result list is null
 * or empty. getCount, getItem and getView all pick the list with the same test. Both branches
 * reuse RoomResourceAdapter's holder and binding, so rows look the same as in the main room list.
 * Binding goes through RoomResourceAdapter's static state, so the set of collected ids and the
 * current activity are shared with that adapter.
 */
package com.xl.rent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomType;
import com.xl.rent.R;

import java.util.List;

public class SearchRoomAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    List<Room> list;
    List<Room> suggestRooms;
    private Activity mActivity;
    private boolean isShowEditArea;

    public SearchRoomAdapter(Activity activity, LayoutInflater inflater, List<Room> list, List<Room> suggestRooms, boolean isShowEditArea) {
        this.inflater = inflater;
        this.list = list;
        this.suggestRooms = suggestRooms;
        this.mActivity = activity;
        this.isShowEditArea = isShowEditArea;
    }

    /**
     * Only swaps the references; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void reloadData(List<Room> list, List<Room> suggestRooms) {
        this.list = list;
        this.suggestRooms = suggestRooms;
    }

    @Override
    public int getCount() {
        // suggestRooms must be non-null whenever list is null or empty, because its size is read
        // in that case.
        return list == null || list.size() == 0 ? suggestRooms.size() : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null || list.size() == 0 ? suggestRooms.get(position) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (list != null && list.size() != 0) {
            final Room room = list.get(position);

            RoomResourceAdapter.RoomSimpleViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_issue_room, null, false);
                holder = new RoomResourceAdapter.RoomSimpleViewHolder();
                fillRoomSimpleHolder(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (RoomResourceAdapter.RoomSimpleViewHolder) convertView.getTag();
            }

            // The result and suggestion branches inflate and bind the same layout, so a recycled
            // view from either branch can be reused by the other.
            bindRoomSimpleHolder(holder, room, mActivity, isShowEditArea);
        } else {
            final Room room = suggestRooms.get(position);

            RoomResourceAdapter.RoomSimpleViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_issue_room, null, false);
                holder = new RoomResourceAdapter.RoomSimpleViewHolder();
                fillRoomSimpleHolder(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (RoomResourceAdapter.RoomSimpleViewHolder) convertView.getTag();
            }

            bindRoomSimpleHolder(holder, room, mActivity, isShowEditArea);
        }

        return convertView;
    }

    public static void fillRoomSimpleHolder(View convertView, RoomResourceAdapter.RoomSimpleViewHolder holder) {
        RoomResourceAdapter.fillRoomSimpleHolder(convertView, holder);
    }

    public static void bindRoomSimpleHolder(RoomResourceAdapter.RoomSimpleViewHolder holder, final Room room, final Context context, boolean isFromList) {
        if (room == null) {
            return;
        } else {
            // Passes true as isFromList whatever the caller gave, so the creation-time area stays
            // hidden. A null room returns before binding and leaves the recycled view's old
            // content in place.
            RoomResourceAdapter.bindRoomSimpleHolder(holder, room, context, true);
        }
    }

    public static boolean isBusiness(Room room) {
        // Same test as RoomResourceAdapter.isBusiness: true only for the Business type value.
        if (room.type == RoomType.Business.getValue()) {
            return true;
        } else {
            return false;
        }
    }

}
