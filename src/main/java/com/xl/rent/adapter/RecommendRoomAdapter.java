/*
 * Shows recommended rooms as rows with a picture, address, price and a checkbox, and tracks one
 * selected room by its id. setDatalist copies only the rooms whose status is Progress into the
 * adapter's own list. Tapping a row records that room's id and redraws, so the checkbox is ticked
 * only on the row whose room id matches. Callers read the choice back with getSelectedRoomId.
 */
package com.xl.rent.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomStatus;
import com.xl.rent.R;
import com.xl.rent.util.ImgUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendRoomAdapter  extends BaseAdapter {

    private List<Room> mDataList  = new ArrayList<Room>();
    private Context mContext;
    /**
     * -1 is the starting value before any row has been tapped.
     */
    private long mSelectedRoomId = -1;

    public RecommendRoomAdapter(Context ctx){
        mContext = ctx;
    }

    public void setDatalist(List<Room> list){
        // The own list is cleared first, so passing null leaves the adapter empty.
        mDataList.clear();
        if(list != null){
            for(int i = 0; i < list.size(); i++){
                // Shows only rooms that are in progress.
                if(list.get(i).roomStatus == RoomStatus.Progress.getValue()){
                    //只显示进行中的房源
                    mDataList.add(list.get(i));
                }
            }
        }

        notifyDataSetChanged();
    }

    public long getSelectedRoomId(){
        return mSelectedRoomId;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View myView, ViewGroup viewGroup) {
       Holder holder;
        if(myView == null){
            // Rows are inflated with no parent, and a Holder caching the child views is stored in
            // the tag.
            LinearLayout view = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.recommend_room_item, null);
            SimpleDraweeView roomPicView = (SimpleDraweeView)view.findViewById(R.id.recommend_room_img);
            TextView addressView = (TextView)view.findViewById(R.id.recommend_room_address);
            TextView priceView = (TextView)view.findViewById(R.id.recommend_room_price);
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.recommend_room_box);
            holder = new Holder();
            holder.roomPicView = roomPicView;
            holder.addressView = addressView;
            holder.priceView = priceView;
            holder.checkBox = checkBox;
            myView = view;
            myView.setTag(holder);
        }

        Room room = mDataList.get(i);
        holder = (Holder)myView.getTag();
        // The holder records the bound room so the click listener can find out which room a
        // recycled row is showing.
        holder.room = room;
        // When a room has no image, the picture from a recycled row is cleared.
        if(room.imageIds != null && room.imageIds.size() > 0) {
            String url = room.imageIds.get(0);
            holder.roomPicView.setImageURI(ImgUtil.getImageUrl(url));
        } else {
            holder.roomPicView.setImageURI(null);
        }
        holder.addressView.setText(room.region + room.subRegion + room.community);

        holder.priceView.setText(room.price+"");
        // The checked state is set explicitly in both cases, so a recycled row never keeps a stale
        // tick.
        if(mSelectedRoomId == room.id){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }
        // A new listener object is attached on every bind; it takes the room from the tag at click
        // time rather than from this call.
        myView.setOnClickListener(new MyOnClickListener());
        return myView;
    }

    class Holder{
        public SimpleDraweeView roomPicView;
        public TextView addressView;
        public TextView priceView;
        public CheckBox checkBox;
        public Room room;
    }

    class MyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Holder holder = (Holder)view.getTag();
            Room room = holder.room;
            mSelectedRoomId = room.id;
            Log.d("RecommendRoom", "Room Selected:" + room.id);
            // Redrawing all rows untick the previously selected row and tick the new one.
            notifyDataSetChanged();
        }
    }
}
