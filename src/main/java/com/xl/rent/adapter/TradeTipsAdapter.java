/*
 * Lists trade tip messages for TradeTipsAct, one row per TradeTipsEntity showing the sender's
 * avatar, nickname, message and time. getView inflates tradetips_item once per view and caches its
 * children in a ViewHolder stored as the tag. On every call it fills each field from the entity at
 * that position. refreshData swaps in a new list and redraws.
 */
package com.xl.rent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xl.rent.R;
import com.xl.rent.act.TradeTipsAct;
import com.xl.rent.entity.TradeTipsEntity;
import com.xl.rent.util.ImgUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeTipsAdapter extends BaseAdapter {
    private LayoutInflater mInflate;
    private List<TradeTipsEntity> mTradeTips = new ArrayList<TradeTipsEntity>();
    private TradeTipsAct mTradeTipsAct;

    public TradeTipsAdapter(TradeTipsAct act, List<TradeTipsEntity> list) {
        mTradeTipsAct = act;
        mTradeTips = list;
        mInflate = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTradeTips.size();
    }

    @Override
    public Object getItem(int position) {
        return mTradeTips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The entity is fetched before the view is reused, so every call rebinds all four fields,
        // whether the view is new or recycled.
        TradeTipsEntity entity = mTradeTips.get(position);
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.tradetips_item, parent, false);
            viewHolder = new ViewHolder(convertView, position);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTvMsg.setText(entity.msgContent);
        // msgTime is read as epoch milliseconds and shown as month-day and 24-hour time in the
        // default time zone, without a year. A new formatter is built for each row.
        DateFormat df = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date();
        date.setTime(entity.msgTime);
        viewHolder.mTvTime.setText(df.format(date));
        viewHolder.mTvNickName.setText(entity.fromName);
        // head_defult is passed as the fallback image for the sender's icon.
        ImgUtil.displayImg(viewHolder.mImg, entity.fromIcon, R.mipmap.head_defult);
        return convertView;
    }

    public void refreshData(List<TradeTipsEntity> entities) {
        // Stores the caller's list by reference, then redraws.
        mTradeTips = entities;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        SimpleDraweeView mImg;
        TextView mTvNickName;
        TextView mTvMsg;
        TextView mTvTime;

        /**
         * The position parameter is not stored, so one holder serves whatever position its
         * recycled view shows later.
         */
        public ViewHolder(View convertView, final int postion) {
            mImg = (SimpleDraweeView) convertView.findViewById(R.id.img_avatar);
            mTvNickName = (TextView) convertView.findViewById(R.id.tv_from_nickname);
            mTvMsg = (TextView) convertView.findViewById(R.id.tv_message);
            mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(this);
        }
    }
}
