/*
 * Lists the recommended trades carried in a QueryRoomAskResp passed under the "rentaltrades"
 * intent extra. Each row shows the recommender's nickname, the trade date, the room's price and
 * reward, the remark and the room's first image, and tapping a row opens RoomDetailAct for that
 * trade's room id. The title depends on whether isRoomAskwner is set and on the number of trades.
 * initData runs before initUI because initUI reads the trades it fills in.
 */
package com.xl.rent.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.QueryRoomAskResp;
import com.fennolin.renter.proto.RentalTrade;
import com.xl.rent.R;
import com.xl.rent.util.ImgUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoomAskRecListActivity extends RentBaseAct {
    ListView tradesListView;
    private RecmondHousesAdapter housesAdapter;
    List<RentalTrade> trades;
    QueryRoomAskResp roomAskResp;
    /**
     * Only month and day are shown, for example "03-05" for the fifth of March.
     */
    SimpleDateFormat dateFormat2=new SimpleDateFormat("MM-dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomask_reclist);

        initData(getIntent());
        initUI();
    }

    private void initData(Intent intent) {
        Serializable serial = intent.getSerializableExtra("rentaltrades");
        if (serial != null) {
            roomAskResp = (QueryRoomAskResp) serial;
            trades = roomAskResp.trades;
        }
        // The owner branch always shows a count, including "(0)", while the other branch drops the
        // count when the list is empty; with three trades it reads "想租房给TA (3)".
        if(roomAskResp.isRoomAskwner){
            if(trades != null && trades.size() > 0){
                mTitleBar.setTitleName("房东给我推荐(" + trades.size() + ")");
            }else{
                mTitleBar.setTitleName("房东给我推荐(0)");
            }
        }else {
            if (trades != null && trades.size() > 0) {
                mTitleBar.setTitleName("想租房给TA (" + trades.size() +")" );
            }else{
                mTitleBar.setTitleName("想租房给TA");
            }
        }
    }

    private void initUI() {
        tradesListView = (ListView) findViewById(R.id.recmond_house_list);
        housesAdapter = new RecmondHousesAdapter();
        tradesListView.setAdapter(housesAdapter);
        // The adapter gets its own list holding the same trades in the same order, so a clicked
        // row's position also indexes the trades field.
        if(trades !=null){
            housesAdapter.setRecmondHouses(trades);
            housesAdapter.notifyDataSetChanged();
        }
        tradesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTradeClick(position);
            }
        });
    }

    private class RecmondHousesAdapter extends BaseAdapter {
        /**
         * This list is filled only through setRecmondHouses and starts empty, so the list view
         * shows no rows until it is called.
         */
        private List<RentalTrade> rentalTrades= new ArrayList<>();
        private LayoutInflater inflater = RoomAskRecListActivity.this.getLayoutInflater();

        @Override
        public int getCount() {
            return rentalTrades.size();
        }

        @Override
        public RentalTrade getItem(int position) {
            return rentalTrades.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RentalTrade rentalTrade = getItem(position);
            // each row is inflated and bound for its own trade
            convertView = inflater.inflate(R.layout.room_askdetail_item, null);
            // convertView is never reused and this holder is never stored as a tag, so every row
            // is built from scratch each time it is displayed.
            ViewHolder holder = new ViewHolder();
            holder.mDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.house_image);
            holder.recmonder = (TextView) convertView.findViewById(R.id.recmonder);
            holder.rectime = (TextView) convertView.findViewById(R.id.recmontime);
            holder.zujinReal = (TextView) convertView.findViewById(R.id.zujinReal);
            holder.xuanshangReal = (TextView) convertView.findViewById(R.id.xuanshangReal);
            holder.remark = (TextView) convertView.findViewById(R.id.recmonder_intro);

            holder.rectime.setText(dateFormat2.format(new Date(rentalTrade.createAt)));
            // A trade whose status equals 20 gets the longer label in orange. Because each row is
            // freshly inflated, the orange colour never carries over to other rows.
            if(rentalTrade.status==20){
                holder.recmonder.setText(rentalTrade.ownerUser.nick + "成功把房子租给TA");
                holder.recmonder.setTextColor(getResources().getColor(R.color.orange));
            }else {
                holder.recmonder.setText(rentalTrade.ownerUser.nick + "推荐");
            }
            // Price and reward are set only when the trade has a room; otherwise those views keep
            // their layout text.
            if(rentalTrade.room!=null){
                holder.zujinReal.setText(String.valueOf(rentalTrade.room.price));
                holder.xuanshangReal.setText(String.valueOf(rentalTrade.room.reward));
            }
            holder.remark.setText(rentalTrade.remark);
            // Only the first image id is shown, and only when the room has at least one.
            if(rentalTrade.room!=null && rentalTrade.room.imageIds!=null && rentalTrade.room.imageIds.size()>0){
                ImgUtil.displayImage(holder.mDraweeView,rentalTrade.room.imageIds.get(0),null);
            }


            return convertView;
        }

        public class ViewHolder {
            SimpleDraweeView mDraweeView;
            TextView recmonder;
            TextView rectime;
            TextView zujinReal;
            TextView xuanshangReal;
            TextView remark;
        }

        /**
         * Clearing first means a repeated call replaces the rows instead of appending to them.
         */
        public void setRecmondHouses(List<RentalTrade> _rentalTrades) {
            rentalTrades.clear();
            for(RentalTrade obj:_rentalTrades){
                rentalTrades.add(obj);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    void onTradeClick(int position) {
        // The position comes from the list view and matches trades because the adapter copied that
        // list in order.
        RentalTrade trade = trades.get(position);
        Intent intent = new Intent(this, RoomDetailAct.class);
        intent.putExtra("Key_RoomDetail", trade.room.id);
        startActivity(intent);
    }
}
