/*
 * Turns room-seek records into list rows and shares its row binding with the seek detail header.
 * getView inflates item_reward_seek for each new row view, keeps the looked-up views in a holder
 * stored as the view's tag, and binds the seek at that position. bindHolder fills the publisher
 * line, the reward badge, the title, the rent mode and price line, and the date and view-count
 * line. It hides each piece whose data is missing.
 */
package com.xl.rent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.RentMode;
import com.fennolin.renter.proto.RoomSeek;
import com.xl.rent.R;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.TimeUtils;

import java.util.List;

/**
 * Rows of room-seek (求租) requests. The holder helpers are static so that RoomAskDetailActivity
 * can show the same row as the header of a seek's detail.
 */
public class RewardAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<RoomSeek> mList;

    public RewardAdapter(Context context, LayoutInflater inflater, List<RoomSeek> list) {
        mContext = context;
        mInflater = inflater;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the caller must call notifyDataSetChanged after
        // changing it.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardSimpleViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_reward_seek, parent, false);
            // The view lookups run once per new row view, and recycled views reuse the holder from
            // their tag.
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RewardSimpleViewHolder) convertView.getTag();
        }
        bindHolder(holder, mList.get(position), mContext, false);
        return convertView;
    }

    /**
     * Views of one seek row (layout item_reward_seek).
     */
    public static class RewardSimpleViewHolder {
        View publisher;
        SimpleDraweeView avatar;
        TextView nick;
        TextView reward;
        TextView title;
        TextView info;
        TextView time;
    }

    /**
     * Looks up the row views under the given view. A container that does not hold the row yet
     * (the detail header) gets item_reward_seek inflated into it.
     */
    public static RewardSimpleViewHolder getViewHolder(View view) {
        // tv_seek_title marks that the row layout is already present. Otherwise the row is
        // inflated and attached as a child, and the lookups below find it there. A non-ViewGroup
        // without the row leaves every holder field null.
        if (view.findViewById(R.id.tv_seek_title) == null && view instanceof ViewGroup) {
            LayoutInflater.from(view.getContext()).inflate(R.layout.item_reward_seek, (ViewGroup) view, true);
        }
        RewardSimpleViewHolder holder = new RewardSimpleViewHolder();
        holder.publisher = view.findViewById(R.id.ll_seek_publisher);
        holder.avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_seek_avatar);
        holder.nick = (TextView) view.findViewById(R.id.tv_seek_nick);
        holder.reward = (TextView) view.findViewById(R.id.tv_seek_reward);
        holder.title = (TextView) view.findViewById(R.id.tv_seek_title);
        holder.info = (TextView) view.findViewById(R.id.tv_seek_info);
        holder.time = (TextView) view.findViewById(R.id.tv_seek_time);
        return holder;
    }

    /**
     * @param isDetail true for the detail header, which shows the publisher on its own and so
     *                 hides the row's publisher line
     */
    public static void bindHolder(RewardSimpleViewHolder holder, RoomSeek seek, Context context, boolean isDetail) {
        // A seek without a publisher hides the whole line rather than showing a blank nick and
        // avatar.
        if (isDetail || seek.publishUser == null) {
            holder.publisher.setVisibility(View.GONE);
        } else {
            holder.publisher.setVisibility(View.VISIBLE);
            holder.nick.setText(seek.publishUser.nick == null ? "" : seek.publishUser.nick);
            ImgUtil.displayImg(holder.avatar, seek.publishUser.headUrl, R.mipmap.head_defult);
        }

        // reward is a boxed number and is checked for null before comparing; zero or less hides
        // the badge, and 200 shows "赏金200元".
        if (seek.reward != null && seek.reward > 0) {
            holder.reward.setVisibility(View.VISIBLE);
            holder.reward.setText("赏金" + seek.reward + "元");
        } else {
            holder.reward.setVisibility(View.GONE);
        }

        // 标题：有标题用标题，否则用区域和子区域
        String title = seek.title;
        // With no title, region "朝阳" and subRegions ["望京", "酒仙桥"] give "求租 朝阳 望京 酒仙桥". With
        // neither, "求租 " is trimmed to "求租" below.
        if (TextUtils.isEmpty(title)) {
            title = seek.region == null ? "" : seek.region;
            if (seek.subRegions != null && !seek.subRegions.isEmpty()) {
                title += " " + TextUtils.join(" ", seek.subRegions);
            }
            title = "求租 " + title.trim();
        }
        holder.title.setText(title.trim());

        // 出租方式 | 价格
        String info = "";
        // rentMode is compared with each enum's numeric value, and null or any other value shows
        // "不限".
        if (seek.rentMode != null && seek.rentMode == RentMode.Share.getValue()) {
            info = "合租";
        } else if (seek.rentMode != null && seek.rentMode == RentMode.Whole.getValue()) {
            info = "整租";
        } else {
            info = "不限";
        }
        // A whole-flat seek with price 3000 gives "整租 | 3000元/月"; a missing or zero price gives
        // "价格面议".
        info += " | " + (seek.price != null && seek.price > 0 ? seek.price + "元/月" : "价格面议");
        holder.info.setText(info);

        // A null or zero createAt leaves the date out. The two-space gap is added only after a
        // date, so 12 views alone show "12人查看".
        String time = seek.createAt != null && seek.createAt > 0 ? TimeUtils.fmtDateYMD(seek.createAt) + " 发布" : "";
        if (seek.viewCount != null && seek.viewCount > 0) {
            time += (time.length() > 0 ? "  " : "") + seek.viewCount + "人查看";
        }
        holder.time.setText(time);
    }
}
