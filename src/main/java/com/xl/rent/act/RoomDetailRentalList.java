/*
 * Lists the rental trades (viewing requests) of one room, taken from a QueryRoomDetailResp passed
 * under "Key_Room_Detail_Info", with their count in the title. Each row shows the renter's
 * nickname, phone and avatar, plus one profile line built by joining gender, constellation,
 * occupation and marriage with slashes. Room owners also see a status text from
 * RoomDetailAct.getSingleReantalStatusDesc and can tap a row. A tap goes either to
 * RoomAskDetailActivity or to RoomDetailSingleTradeAct, depending on the trade's status.
 * parseIntent runs before initViews so the adapter's count already sees the trade list.
 */
package com.xl.rent.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.QueryRoomDetailResp;
import com.fennolin.renter.proto.RentalTrade;
import com.fennolin.renter.proto.TradeStatus;
import com.xl.rent.R;
import com.xl.rent.util.ImgUtil;

import java.io.Serializable;
import java.util.List;

public class RoomDetailRentalList extends RentBaseAct {

    private ListView                        mRentalListView         = null;
    public List<RentalTrade>                mRentalTradeLise        = null;

    private QueryRoomDetailResp           mRoomDetail             = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.room_detail_rentaltrade_list);
        parseIntent();
        initViews();
    }

    private void parseIntent() {
        Intent it = getIntent();

        // The title is set only when an intent is present.
        if (it != null) {

            Serializable serializable = it.getSerializableExtra("Key_Room_Detail_Info");

            // An extra of any other type leaves both the response and the trade list null, which
            // gives the "(0)" title and an empty list.
            if (serializable != null && serializable instanceof QueryRoomDetailResp) {
               mRoomDetail = (QueryRoomDetailResp) serializable;
                mRentalTradeLise = mRoomDetail.trades;
            }
            if (mRentalTradeLise != null && mRentalTradeLise.size() > 0) {
                mTitleBar.setTitleName("申请看房"+"(" + mRentalTradeLise.size() +")" );

            }else {
                mTitleBar.setTitleName("申请看房(0)");
            }
        }
    }

    private void initViews() {
        mRentalListView = (ListView) findViewById(R.id.room_detail_rental_listview);
        mRentalListView.setAdapter(new RentalListAdapter());
    }

    public class RentalListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null trade list counts as zero rows.
            return mRentalTradeLise == null ? 0 : mRentalTradeLise.size();
        }

        @Override
        public Object getItem(int position) {
            return mRentalTradeLise.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            // A row is inflated and given its Holder only when there is no view to recycle. Every
            // field below is rewritten on each bind, so a recycled row keeps nothing from its
            // previous trade.
            if (convertView == null) {

                v = (RelativeLayout) LayoutInflater.from(RoomDetailRentalList.this).inflate(R.layout.room_detail_rental_item, null);    
            
                SimpleDraweeView draweeView = (SimpleDraweeView) v.findViewById(R.id.room_detail_rental_avatar);
                TextView name = (TextView) v.findViewById(R.id.room_detail_rental_name);
                TextView desc = (TextView) v.findViewById(R.id.room_detail_rental_desc);
                TextView phone = (TextView) v.findViewById(R.id.room_detail_rental_phone);
                TextView status = (TextView) v.findViewById(R.id.room_detail_rental_status);

                Holder holder = new Holder();
                holder.avatar = draweeView;
                holder.nickName = name;
                holder.phoneNum = phone;
                holder.descStr = desc;
                holder.status = status;

                v.setTag(holder);
            }
            
            Holder holder = (Holder) v.getTag();
            
            final RentalTrade rental = mRentalTradeLise.get(position);

            // A missing renter shows an empty nickname and an empty phone instead of leaving the
            // recycled row's old text.
            holder.nickName.setText("" + (rental.rentUser == null ? "" : rental.rentUser.nick));

            holder.phoneNum.setText("" + (rental.rentUser == null ? "" : rental.rentUser.phone));

            if (rental.rentUser != null) {
                ImgUtil.displayImg(holder.avatar, rental.rentUser.headUrl, R.mipmap.head_defult);
            } else {
                // The call is made even without a renter, with a null URL and the same default
                // head resource.
                ImgUtil.displayImg(holder.avatar, null, R.mipmap.head_defult);
            }

            String descdesc = "";
            // A gender of 1 maps to "男" and 2 to "女"; any other value starts the profile line
            // empty.
            if (rental.rentUser != null && rental.rentUser.gender == 1) {
                descdesc = "男";
            } else if (rental.rentUser != null && rental.rentUser.gender == 2) {
                descdesc = "女";
            }

            // With gender 1, constellation "A/B", occupation "保密" and an empty marriage, the line
            // becomes "男", then "男/A", and stays "男/A".
            descdesc = addDiagonal(descdesc, rental.rentUser == null ? null : rental.rentUser.constellation);
            descdesc = addDiagonal(descdesc, rental.rentUser == null ? null : rental.rentUser.occupation);
            descdesc = addDiagonal(descdesc, rental.rentUser == null ? null : rental.rentUser.marriage);

            // INVISIBLE rather than GONE keeps the row's layout height when there is no profile
            // text.
            if (TextUtils.isEmpty(descdesc)) {
                holder.descStr.setVisibility(View.INVISIBLE);
            } else {
                holder.descStr.setVisibility(View.VISIBLE);
                holder.descStr.setText(descdesc);
            }

            // The status text shows only for the room owner and only when a description exists for
            // this trade.
            if (mRoomDetail != null && mRoomDetail.isRoomOwner) {

                String str = RoomDetailAct.getSingleReantalStatusDesc(mRoomDetail, rental);

                if (str != null) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(str);
                } else {
                    holder.status.setVisibility(View.GONE);
                }
            } else {
                holder.status.setVisibility(View.GONE);
            }

            // Non-owners get their listener cleared, because a recycled row may still carry an
            // owner's listener.
            if (mRoomDetail.isRoomOwner) {
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        viewSingleRentalTrade(rental);
                    }
                });
            } else {
                v.setOnClickListener(null);
            }

            return v;
        }
    }

    /**
     * Appends the first slash-separated part of _last to _first, with a "/" between them when
     * _first is not empty; an empty or "保密" value adds nothing. For example ("", "x/y") gives "x",
     * ("男", "x/y") gives "男/x", and ("男", "保密") gives "男".
     */
    private static String addDiagonal(String _first, String _last) {

        if (TextUtils.isEmpty(_first)) {

            if (!TextUtils.isEmpty(_last) && !"保密".equals(_last)) {
                _first = _last.split("/")[0];
            } else {
                _first = "";
            }
        } else if (!TextUtils.isEmpty(_last) && !"保密".equals(_last)) {
            _first += "/";
            _first += _last.split("/")[0];
        }

        return _first;
    }

    private void viewSingleRentalTrade(RentalTrade rental) {
        // System recommendations open the request detail by the roomSeek id, and every other trade
        // opens the single-trade screen with the room and the trade.
        if(rental.status == TradeStatus.SysRecommendUser2Owner.getValue()){
            Intent intent = new Intent(RoomDetailRentalList.this, RoomAskDetailActivity.class);
            intent.putExtra("roomaskid",rental.roomSeek.id);
            startActivity(intent);
        }else {
            Intent it = new Intent();
            it.setClass(this, RoomDetailSingleTradeAct.class);
            it.putExtra("Key_Room_Detail_Info", mRoomDetail.room);
            it.putExtra("Key_Single_Trade_Info", rental);
            this.startActivity(it);
        }

    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById calls.
     */
    public class Holder {
        public SimpleDraweeView avatar;
        public TextView nickName;
        public TextView descStr;
        public TextView phoneNum;
        public TextView status;
    }

}
