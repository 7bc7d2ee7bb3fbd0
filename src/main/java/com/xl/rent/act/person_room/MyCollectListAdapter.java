/*
 * Adapts a list of collected items for a ListView that mixes rental rooms and sublet rooms; each
 * CollectionRoom carries a type and encoded bytes. Each record is wrapped in MyCollectionRoom,
 * whose item field caches the Wire-decoded Room or SubletItem so the bytes are parsed on first
 * need and reused afterwards. getView picks a layout and holder by type. Rentals are bound through
 * RoomResourceAdapter's static helpers and sublets through PersonRoomViewHolder, and each row gets
 * a click listener that opens the matching detail screen. updateList replaces every wrapper, which
 * drops all cached decodes.
 */
package com.xl.rent.act.person_room;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennolin.renter.proto.CollectionRoom;
import com.fennolin.renter.proto.CollectionRoomType;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.SubletItem;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.LoginAct;
import com.xl.rent.act.RoomListAct;
import com.xl.rent.adapter.RoomResourceAdapter;
import com.xl.rent.adapter.RoomResourceAdapter.RoomSimpleViewHolder;
import com.xl.rent.business.CollectLogic;
import com.xl.rent.business.UserLogic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyCollectListAdapter extends BaseAdapter {

    private String TAG = "TAG";

    List<MyCollectionRoom> collectionList;

    private LayoutInflater inflater;
    private Activity mActivity;

    /**
     * Each wrapper starts with item null, so decoding waits until the row is first bound or
     * clicked.
     */
    public MyCollectListAdapter(Activity activity, LayoutInflater inflater, List<CollectionRoom> collectionList) {
        this.inflater = inflater;
        this.mActivity = activity;
        this.collectionList = new ArrayList<MyCollectionRoom>(collectionList.size());
        for (int i = 0; i < collectionList.size(); i++) {
            MyCollectionRoom room = new MyCollectionRoom();
            room.pbRoom = collectionList.get(i);
            room.item = null;
            this.collectionList.add(room);
        }
    }

    /**
     * Builds a new wrapper list instead of editing the old one, which discards every decoded item;
     * notifyDataSetChanged then redraws all rows.
     */
    public void updateList(List<CollectionRoom> collectionList) {
        this.collectionList = new ArrayList<MyCollectionRoom>(collectionList.size());
        for (int i = 0; i < collectionList.size(); i++) {
            MyCollectionRoom room = new MyCollectionRoom();
            room.pbRoom = collectionList.get(i);
            room.item = null;
            this.collectionList.add(room);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return collectionList.size();
    }

    @Override
    public Object getItem(int position) {
        return collectionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a slot and not to a particular
        // collected item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The collected-id set is read again on every bind and pushed into RoomResourceAdapter's
        // static state before binding; null is passed when no user is logged in.
        java.util.Set<String> collectRoom = null;
        if (UserLogic.getInstance().isLogin()) {
            collectRoom = CollectLogic.getInstance().getRentalAllCollectRooms();
        }
        RoomResourceAdapter.setCollectData(collectRoom);


        final MyCollectionRoom collectionRoom = collectionList.get(position);

        // Types are compared by their integer values: a rental record decodes its bytes as Room, a
        // sublet record as SubletItem.
        if (collectionRoom.pbRoom.type.getValue() == CollectionRoomType.rentalRoom.getValue()) {
            Room rentalRoom = null;
            if (collectionRoom.item != null) {
                rentalRoom = (Room) collectionRoom.item;
            } else {
                try {
                    // If decoding throws IOException the stack trace is printed and item stays
                    // null, so the next bind tries to decode again.
                    rentalRoom = App.getWire().parseFrom(collectionList.get(position).pbRoom.item.toByteArray(),
                            Room.class);
                    collectionRoom.item = rentalRoom;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            RoomSimpleViewHolder rentHolder = null;
            // A recycled view is reused only when its tag holds the holder for this row's type; a
            // view last used for a sublet row is dropped and a new rental layout is inflated.
            if (convertView != null && convertView.getTag() instanceof RoomSimpleViewHolder) {
                rentHolder = (RoomSimpleViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_issue_room, null, false);
                rentHolder = new RoomSimpleViewHolder();
                RoomResourceAdapter.fillRoomSimpleHolder(convertView, rentHolder);
                convertView.setTag(rentHolder);
            }
            RoomResourceAdapter.bindRoomSimpleHolder(rentHolder, rentalRoom, mActivity, true);
        } else if (collectionRoom.pbRoom.type.getValue() == CollectionRoomType.subletRoom.getValue()) {

            SubletItem subletItem = null;
            if (collectionRoom.item != null) {
                subletItem = (SubletItem) collectionRoom.item;
            } else {
                try {
                    subletItem = App.getWire().parseFrom(collectionList.get(position).pbRoom.item.toByteArray(),
                            SubletItem.class);
                    collectionRoom.item = subletItem;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            PersonRoomViewHolder subletHolder = null;
            if (convertView != null && convertView.getTag() instanceof PersonRoomViewHolder) {
                subletHolder = (PersonRoomViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_find, null, false);
                // The callback lets the holder report an updated SubletItem for a position. It is
                // stored as that row's cached item and the list is redrawn, so the next bind uses
                // it without decoding.
                subletHolder = new PersonRoomViewHolder(mActivity,
                        new PersonRoomViewHolder.NotifyDataUpdate() {
                            @Override
                            public void dataUpdate(int position, SubletItem item) {
                                collectionList.get(position).item = item;
                                notifyDataSetChanged();
                            }
                        });
                subletHolder.fillPersonRoomHolder(convertView);
                convertView.setTag(subletHolder);
            }
            // The holder gets the position so its updates reach the right row through the callback
            // above.
            subletHolder.bindHolder(subletItem, position);
        }

        // A new listener is attached on every bind so that it captures this row's wrapper and
        // position; it repeats the lazy decode for rows whose item is still null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectionRoom.pbRoom.type.getValue() == CollectionRoomType.rentalRoom.getValue()) {
                    Room rentalRoom = null;
                    if (collectionRoom.item != null) {
                        rentalRoom = (Room) collectionRoom.item;
                    } else {
                        try {
                            rentalRoom = App.getWire().parseFrom(collectionList.get(position).pbRoom.item
                                            .toByteArray(),
                                    Room.class);
                            collectionRoom.item = rentalRoom;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Rental rows open through RoomListAct's detail helper.
                    RoomListAct.toRoomDetail(rentalRoom, mActivity);
                } else {

                    // Every type other than rental is treated as a sublet here and opens
                    // PersonRoomDetailAct with the sublet id under Key_RoomDetail.
                    SubletItem subletItem = null;
                    if (collectionRoom.item != null) {
                        subletItem = (SubletItem) collectionRoom.item;
                    } else {
                        try {
                            subletItem = App.getWire().parseFrom(collectionList.get(position).pbRoom.item
                                            .toByteArray(),
                                    SubletItem.class);
                            collectionRoom.item = subletItem;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Intent in = new Intent(mActivity, PersonRoomDetailAct.class);
                    in.putExtra("Key_RoomDetail",
                            subletItem.id);
                    mActivity.startActivity(in);

                }
            }
        });

        return convertView;
    }

    public boolean isLogin() {
        // A user id above 0 counts as logged in. Otherwise the login screen is started and false
        // is returned, so the caller can stop its action.
        if (UserLogic.getInstance().getUid() > 0) {
            return true;
        }
        startLogin();
        return false;
    }

    /**
     * 去登录界面
     */
    public void startLogin() {
        // After a not-logged-in toast, LoginAct is started with return_back and isNeedBindPhone
        // both set to true.
        App.showToast(R.string.not_login_hint);
        Intent in = new Intent(mActivity, LoginAct.class);
        in.putExtra("return_back", true);
        in.putExtra("isNeedBindPhone", true);
        mActivity.startActivity(in);
    }

    /**
     * Pairs a raw CollectionRoom with its decoded payload.
     */
    static class MyCollectionRoom {

        public CollectionRoom pbRoom;

        /**
         * Holds a Room or a SubletItem matching pbRoom.type, or null until decoded; readers cast
         * it according to that type.
         */
        Object item;
    }

}
