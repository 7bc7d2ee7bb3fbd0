/*
 * Binds the user's rental applications (RentalTrade records) to list rows. Each row shows the
 * room's first image, a status label, the last update time, the location, a layout summary and the
 * publisher's nickname. getView reuses rows through a ViewHolder kept in the view tag.
 * setDataSource replaces the list and redraws it. The status label's text and background color are
 * chosen from five TradeStatus values.
 */
package com.xl.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.RentalTrade;
import com.fennolin.renter.proto.TradeStatus;
import com.xl.rent.R;
import com.xl.rent.log.QLog;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.TimeUtils;

import java.util.List;

public class MyApplyAdapter extends BaseAdapter {
    private List<RentalTrade> mRoomApplys;
    private LayoutInflater mInflater;

    private Context mContext;

    public MyApplyAdapter(Context context, List<RentalTrade> list) {
        this.mRoomApplys = list;
        this.mContext = context;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mRoomApplys.size();
    }

    @Override
    public Object getItem(int position) {
        return mRoomApplys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are inflated against the parent without being attached, so the layout's own params
        // apply.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.my_apply_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All binding happens inside one try block, so a null room, image list or ownerUser stops
        // the binding partway but the row is still returned.
        try {
            RentalTrade roomApply = mRoomApplys.get(position);
            // With no images, a null URL is passed so that ImgUtil shows the head_defult
            // placeholder instead of a picture left over from a recycled row.
            if (roomApply.room.imageIds != null && roomApply.room.imageIds.size() > 0) {
                String url = roomApply.room.imageIds.get(0);
                ImgUtil.displayImg(viewHolder.roomPicView, url, R.mipmap.head_defult);
            } else {
                ImgUtil.displayImg(viewHolder.roomPicView, null, R.mipmap.head_defult);
            }
            // Each status is compared against the numeric value of a TradeStatus constant, because
            // the record stores status as a plain number.
            if (roomApply.status == TradeStatus.ApplyAgreed.getValue()) {
                viewHolder.TvStatus.setText(mContext.getString(R.string.myapply_apply_success));
                viewHolder.TvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.btn_ff));
            } else if (roomApply.status == TradeStatus.ApplyCreate.getValue()) {
                String tmp = mContext.getString(R.string.myapply_wait);
                viewHolder.TvStatus.setText(tmp);
                viewHolder.TvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.btn_9b));
            } else if (roomApply.status == TradeStatus.ApplyPaySuccess.getValue()) {
                viewHolder.TvStatus.setText(mContext.getString(R.string.myapply_deal));
                viewHolder.TvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.btn_5aa));
            } else if (roomApply.status == TradeStatus.ApplyRequestPay.getValue()) {
                viewHolder.TvStatus.setText(mContext.getString(R.string.myapply_pay_requst));
                viewHolder.TvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.btn_f0));
            } else if (roomApply.status == TradeStatus.PayRefused.getValue()) {
                viewHolder.TvStatus.setText(mContext.getString(R.string.myapply_pay_refused));
                viewHolder.TvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.btn_9b));
            }
            // When updateAt is null, the update-time text is left unset.
            if (roomApply.updateAt != null) {
                viewHolder.TvUpdateTime.setText(TimeUtils.fmtDateMDhm(roomApply.updateAt));
            }
            // Region, sub-region and community are joined with no separator between them.
            viewHolder.TvPlace.setText(roomApply.room.region + roomApply.room.subRegion + roomApply.room.community);
            final StringBuilder roomInfoBd = new StringBuilder();
            // For example, rooms=2, offices=1, wcs=1 and area=89.6 give "2房1厅1卫  89m²": intValue
            // truncates the area, and a null area shows as 0.
            roomInfoBd.append(roomApply.room.rooms + "房");
            roomInfoBd.append(roomApply.room.offices + "厅");
            roomInfoBd.append(roomApply.room.wcs + "卫  ");
            roomInfoBd.append((roomApply.room.area != null ? roomApply.room.area.intValue() : 0) + "m²");
            viewHolder.TvRoomInfo.setText(roomInfoBd.toString());
            viewHolder.TvRoomPublisher.setText("发布者：" + roomApply.ownerUser.nick);
        } catch (Exception e) {
            // Only a debug log is written; the exception is not rethrown.
            QLog.d(this,e.getStackTrace().toString());
        }
        return convertView;
    }

    /**
     * The given list is held by reference rather than copied.
     */
    public void setDataSource(List<RentalTrade> list) {
        this.mRoomApplys = list;
        notifyDataSetChanged();
    }


    class ViewHolder {
        SimpleDraweeView roomPicView;
        TextView TvStatus;
        TextView TvPlace;
        TextView TvRoomInfo;
        TextView TvRoomPublisher;
        /**
         * Last status update time.
         */
        TextView TvUpdateTime; //最后状态更新时间

        public ViewHolder(View view) {
            roomPicView = (SimpleDraweeView) view.findViewById(R.id.image);
            this.TvStatus = (TextView) view.findViewById(R.id.tv_status);
            this.TvPlace = (TextView) view.findViewById(R.id.tv_place);
            this.TvRoomInfo = (TextView) view.findViewById(R.id.tv_roominfo);
            this.TvRoomPublisher = (TextView) view.findViewById(R.id.tv_room_publish);
            this.TvUpdateTime = (TextView) view.findViewById(R.id.update_time);

            view.setTag(this);
        }


    }
}
