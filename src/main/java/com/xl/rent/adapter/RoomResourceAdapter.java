/*
 * Builds the room list rows: getView inflates item_issue_room, fills a RoomSimpleViewHolder with
 * its child views once, and binds a Room to it on each call. The static fill and bind methods are
 * also called from SearchRoomAdapter, so both adapters share one holder type and one set of
 * binding rules. The set of collected room ids and the current activity live in static fields.
 * getView reloads the set from CollectLogic when a user is logged in and clears it otherwise.
 * Binding reads the set to pick the heart icon and to choose between submitting and cancelling a
 * collection on tap.
 */
package com.xl.rent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.CollectionRoomType;
import com.fennolin.renter.proto.RentMode;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomStatus;
import com.fennolin.renter.proto.RoomType;
import com.fennolin.renter.proto.SubletUserActionType;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.LoginAct;
import com.xl.rent.business.CollectLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.TimeUtils;
import com.xl.rent.util.Util;

import java.util.List;
import java.util.Set;

public class RoomResourceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List<Room> list;
    /**
     * Static, so every instance and the static bind method share one activity. The constructor and
     * every bindRoomSimpleHolder call overwrite it, and the collect click listener uses it at
     * click time to open LoginAct.
     */
    private static Activity mActivity;
    /**
     * Static set of collected room ids read during binding and by the click listener. Null means
     * no user is logged in or no set was given, and then every row shows the uncollected icon.
     */
    private static Set<String> colletIds;

    public RoomResourceAdapter(Activity activity, LayoutInflater inflater, List<Room> list) {
        this.inflater = inflater;
        this.list = list;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The set is refreshed for every row, so a login, a logout or a collection change shows as
        // soon as the list redraws.
        if (UserLogic.getInstance().isLogin()) {
            colletIds = CollectLogic.getInstance().getRentalAllCollectRooms();
        } else {
            colletIds = null;
        }

        final Room room = list.get(position);

        RoomSimpleViewHolder holder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the root element of the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_issue_room, null, false);
            holder = new RoomSimpleViewHolder();
            // The holder is filled once per inflated view and kept as its tag, so recycled views
            // skip the findViewById lookups.
            fillRoomSimpleHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (RoomSimpleViewHolder) convertView.getTag();
        }
        // True marks a list row, which hides the creation-time and view-count area.
        bindRoomSimpleHolder(holder, room, mActivity, true);

        return convertView;
    }

    /**
     * Caches the child views of item_issue_room. The fields are public so that SearchRoomAdapter
     * can reuse the same holder through the static fill and bind methods.
     */
    public static class RoomSimpleViewHolder {
        /**
         * 展示图片
         */
        public SimpleDraweeView showRoom;

        /**
         * 收藏按钮
         */
        public ImageView collect;

        /**
         * 房间状态
         */
        public ImageView roomStatus;

        /**
         * 头像
         */
        public SimpleDraweeView avatar;

        /**
         * 用户身份（个人，商户）
         */
        public ImageView vipIcon;

        /**
         * 折扣
         */
        public TextView discount;

        /**
         * 报酬
         */
        public TextView reward;

        /**
         * 报酬图标
         */
        public ImageView rewardIcon;

        /**
         * 价格
         */
        public TextView price;

        /**
         * 价格标签
         */
        public TextView priceIcon;

        /**
         * 标题
         */
        public TextView title;

        /**
         * 出租方式（合租，整租）
         */
        public TextView rentMode;

        /**
         * 房间配置
         */
        public TextView roomConfig;

        /**
         * 面积
         */
        public TextView area;

        /**
         * 楼层
         */
        public TextView floor;

        /**
         * 折扣栏
         */
        public LinearLayout mLLDiscount;

        /**
         * 报酬栏
         */
        public LinearLayout mLLReward;

        /**
         * 状态栏
         */
        public RelativeLayout mRLBG;

        /**
         * 创建时间
         */
        public TextView createTime;
        /**
         * 被访问次数
         */
        public TextView viewNum;
        /**
         * 时间区
         */
        public View timeFrame;
    }

    /**
     * 控件映射
     */
    public static void fillRoomSimpleHolder(View convertView, RoomSimpleViewHolder holder) {
        // Each view is looked up by id in convertView. A missing id leaves that field null, and
        // binding checks for null only on collect and mLLDiscount.
        holder.showRoom = (SimpleDraweeView) convertView.findViewById(R.id.iv_show_room);

        holder.collect = (ImageView) convertView.findViewById(R.id.iv_collect);

        holder.mLLReward = (LinearLayout) convertView.findViewById(R.id.ll_reward);
        holder.mLLDiscount = (LinearLayout) convertView.findViewById(R.id.ll_discount);

        holder.discount = (TextView) convertView.findViewById(R.id.tv_discount);
        holder.reward = (TextView) convertView.findViewById(R.id.tv_reward);
        holder.rewardIcon = (ImageView) convertView.findViewById(R.id.iv_reward_icon);

        holder.roomStatus = (ImageView) convertView.findViewById(R.id.iv_state);

        holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.civ_avatar);
        holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip_icon);

        holder.price = (TextView) convertView.findViewById(R.id.tv_price);
        holder.priceIcon = (TextView) convertView.findViewById(R.id.tv_price_icon);

        holder.title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.rentMode = (TextView) convertView.findViewById(R.id.tv_rent_mode);
        holder.roomConfig = (TextView) convertView.findViewById(R.id.tv_room_config);

        holder.area = (TextView) convertView.findViewById(R.id.tv_area);
        holder.floor = (TextView) convertView.findViewById(R.id.tv_floor);
        holder.mRLBG = (RelativeLayout) convertView.findViewById(R.id.rl_status_bg);
        holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
        holder.viewNum = (TextView) convertView.findViewById(R.id.viewTimes);
        holder.timeFrame = convertView.findViewById(R.id.timeFrame);

    }

    /**
     * 绑定数据
     */
    public static void bindRoomSimpleHolder(RoomSimpleViewHolder holder, final Room room, final Context context, boolean isFromList) {
        // The cast requires context to be an Activity. The static field is set here, so the click
        // listener opens LoginAct from the activity that bound a row most recently.
        mActivity = (Activity) context;

        // 房间展示图片
        if (room.imageIds != null && room.imageIds.size() > 0) {
            // Only the first image id is shown. A null or empty list passes null to ImgUtil, with
            // head_defult as the fallback resource.
            String imagePath = room.imageIds.get(0);
            ImgUtil.displayImg(holder.showRoom, imagePath, R.mipmap.head_defult);
        } else {
            ImgUtil.displayImg(holder.showRoom, null, R.mipmap.head_defult);
        }

        // 是否收藏
        if (holder.collect != null) {
            // When the set is null, every row gets the uncollected icon.
            if (colletIds != null) {
                if (colletIds.contains(room.roomGenId)) {
                    holder.collect.setImageResource(R.mipmap.collect_yes);
                } else {
                    holder.collect.setImageResource(R.mipmap.collect_no);
                }
            } else {
                holder.collect.setImageResource(R.mipmap.collect_no);
            }

            // A new listener replaces the one from the row's previous room, so a recycled view
            // acts on the room it shows now.
            holder.collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserLogic.getInstance().isLogin()) {
                        if (colletIds != null) {
                            // When a set is present the action toggles: cancel if the id is
                            // already collected, submit otherwise. Without a set it always
                            // submits. The icon is not changed here; it reflects colletIds the
                            // next time the row is bound.
                            CollectLogic.getInstance().collectRoom(room.roomGenId, CollectionRoomType.rentalRoom, colletIds.contains(room.roomGenId) ? SubletUserActionType.cancel : SubletUserActionType.submit);
                            if (colletIds.contains(room.roomGenId)) {
                            }
                        } else {
                            CollectLogic.getInstance().collectRoom(room.roomGenId, CollectionRoomType.rentalRoom, SubletUserActionType.submit);
                        }
                    } else {
                        // A logged-out user gets a toast and is sent to LoginAct, and nothing is
                        // submitted.
                        App.showToast(context.getString(R.string.not_login_hint));
                        mActivity.startActivity(new Intent(mActivity, LoginAct.class));
                    }
                }
            });
        }

        // 头像
        if (room.publishUser != null) {
            ImgUtil.displayImg(holder.avatar, room.publishUser.headUrl, R.mipmap.head_defult);
        } else {
            ImgUtil.displayImg(holder.avatar, null, R.mipmap.head_defult);
        }

        // 用户类型（个人，商户）
        if (isBusiness(room)) {
            // Rooms whose type is Business get the business badge; every other type gets the
            // customer badge.
            holder.vipIcon.setImageResource(R.mipmap.business);
        } else {
            holder.vipIcon.setImageResource(R.mipmap.customer);
        }

        // 查看间次 创建时间
        if (isFromList) {
            // List rows hide the time area. Otherwise the creation date is formatted by TimeUtils,
            // and the view count shows only when it is positive: 12 gives "12人查看", and 0 leaves
            // the text blank.
            holder.timeFrame.setVisibility(View.GONE);
        } else {
            holder.timeFrame.setVisibility(View.VISIBLE);
            holder.createTime.setText("创建时间: " + TimeUtils.fmtDateYMD(room.createAt));
            if (room.views > 0) {
                holder.viewNum.setText(room.views + "人查看");
            } else {
                holder.viewNum.setText("");
            }

        }

        // Business rooms show cashbackMoney in white on reward_bg02. Other rooms show reward in
        // black on reward_bg01. A null or non-positive amount hides the reward bar.
        if (isBusiness(room)) {
            // 报酬
            if (room.cashbackMoney != null && room.cashbackMoney > 0) {
                holder.mLLReward.setVisibility(View.VISIBLE);
                holder.mLLReward.setBackgroundResource(R.color.reward_bg02);
                holder.reward.setText("" + room.cashbackMoney);
                holder.reward.setTextColor(context.getResources().getColor(R.color.white));
                holder.rewardIcon.setImageResource(R.mipmap.reward_icon_01);
            } else {
                holder.mLLReward.setVisibility(View.GONE);
            }
        } else {
            //Reward
            if (room.reward != null && room.reward > 0) {
                holder.rewardIcon.setVisibility(View.VISIBLE);

                holder.mLLReward.setBackgroundResource(R.color.reward_bg01);
                holder.rewardIcon.setImageResource(R.mipmap.reward_icon_03);

                holder.mLLReward.setVisibility(View.VISIBLE);
                holder.reward.setText("" + ((int) room.reward));
                holder.reward.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.mLLReward.setVisibility(View.GONE);
            }
        }

        // 折扣与价格
        if (holder.mLLDiscount != null) {
            // The discount bar shows only when isActivity is true and activityPrice is above zero.
            // In that case price is struck through under the "原   价" label, and activityPrice
            // shows as the discounted price.
            if (room.isActivity != null && room.isActivity && room.activityPrice != null && room.activityPrice > 0) {
                holder.mLLDiscount.setVisibility(View.VISIBLE);
                holder.price.setText(Util.replaceNull(room.price));
                holder.priceIcon.setText("原   价");
                holder.priceIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.discount.setText(Util.replaceNull(room.activityPrice));
            } else {
                holder.mLLDiscount.setVisibility(View.GONE);
                holder.priceIcon.setText("");
                // Setting the flags to 0 removes any strike-through a recycled row carries over
                // from a discounted room.
                holder.price.getPaint().setFlags(0);

                Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.money);
                // The money icon is sized to its minimum width and height and placed left of the
                // now-empty price label.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.priceIcon.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.price.setText(Util.replaceNull(room.price));
            }
        }

        // 地址（行政区域 子区域 小区 房间名）
        String title = "";
        // The title joins non-empty parts with no separator: region, subRegion, community, and
        // roomName as well for a business room rented as Share. For example, a personal room with
        // "A", "B" and "C" gives "ABC".
        if (!TextUtils.isEmpty(room.region)) {
            title += room.region;
        }

        if (!TextUtils.isEmpty(room.subRegion)) {
            title += room.subRegion;
        }

        if (isBusiness(room)) {
            if (!TextUtils.isEmpty(room.community)) {
                title += room.community;
            }

            if (room.rentMode == RentMode.Share.getValue()) {
                if (!TextUtils.isEmpty(room.roomName)) {
                    title += room.roomName;
                }
            }
        } else {
            if (!TextUtils.isEmpty(room.community)) {
                title += room.community;
            }
        }
        holder.title.setText(Util.replaceNull(null, title));

        // 出租方式
        if (room.rentMode == RentMode.Share.getValue()) {
            // Each of the three known rent modes gets its label; any other value hides the tag.
            holder.rentMode.setVisibility(View.VISIBLE);
            holder.rentMode.setText("合租");
        } else if (room.rentMode == RentMode.Whole.getValue()) {
            holder.rentMode.setVisibility(View.VISIBLE);
            holder.rentMode.setText("整租");
        } else if (room.rentMode == RentMode.None.getValue()) {
            holder.rentMode.setVisibility(View.VISIBLE);
            holder.rentMode.setText("不限");
        } else {
            holder.rentMode.setVisibility(View.GONE);
        }

        // 房间配置
        String roomConfig = "";
        // Null or zero counts are left out. For example, rooms 2, offices 1 and wcs null give
        // "2房1厅". If all three are missing, the view is hidden.
        if (room.rooms != null && room.rooms > 0) {
            roomConfig += room.rooms + "房";
        }
        if (room.offices != null && room.offices > 0) {
            roomConfig += room.offices + "厅";
        }
        if (room.wcs != null && room.wcs > 0) {
            roomConfig += room.wcs + "卫";
        }
        if (!TextUtils.isEmpty(roomConfig)) {
            holder.roomConfig.setText(roomConfig);
            holder.roomConfig.setVisibility(View.VISIBLE);
        } else {
            holder.roomConfig.setVisibility(View.GONE);
        }

        // 面积
        if (room.area != null && room.area > 0) {
            // The area is truncated toward zero, so 45.7 shows as "45m²".
            holder.area.setText((int) room.area.doubleValue() + "m²");
            holder.area.setVisibility(View.VISIBLE);
        } else {
            holder.area.setVisibility(View.GONE);
        }
        if (isBusiness(room)) {
            // For business rooms the floor view is reused to show the first brand feature; an
            // empty or missing feature hides it.
            if (room.brandFeatures != null && room.brandFeatures.size() > 0) {
                String feature = room.brandFeatures.get(0);
                if (!TextUtils.isEmpty(feature)) {
                    holder.floor.setVisibility(View.VISIBLE);
                    holder.floor.setText(feature);
                } else {
                    holder.floor.setVisibility(View.GONE);
                }
            } else {
                holder.floor.setVisibility(View.GONE);
            }

        } else {
            // 楼层
            if (room.floor > 0 && room.totolFloors > 0) {
                // Both floor and total floors must be positive. For example, 3 and 18 give
                // "3/18层".
                holder.floor.setVisibility(View.VISIBLE);
                holder.floor.setText(room.floor + "/" + room.totolFloors + "层");
            } else {
                holder.floor.setVisibility(View.GONE);
            }
        }

        // In-progress rooms hide the status overlay. Taken-back, outdated and successful rooms
        // show the grey overlay with the matching icon. Any other status value leaves both views
        // as they were last bound.
        if (room.roomStatus == RoomStatus.Progress.getValue()) {
            holder.mRLBG.setBackgroundResource(R.color.white);
            holder.mRLBG.setVisibility(View.GONE);
            holder.roomStatus.setVisibility(View.GONE);
        } else if (room.roomStatus == RoomStatus.Takeback.getValue()
                    || room.roomStatus == RoomStatus.Outdate.getValue()
                || room.roomStatus == RoomStatus.Success.getValue()) {

            holder.mRLBG.setBackgroundResource(R.color.bg_98);
            holder.roomStatus.setVisibility(View.VISIBLE);
            holder.mRLBG.setVisibility(View.VISIBLE);
            if (room.roomStatus == RoomStatus.Outdate.getValue()) {
                holder.roomStatus.setImageResource(R.mipmap.room_status_expire);
            } else if (room.roomStatus == RoomStatus.Success.getValue()){
                QLog.d(context, "成功");
                holder.roomStatus.setImageResource(R.mipmap.room_status_success);
            } else if (room.roomStatus == RoomStatus.Takeback.getValue()) {

                holder.roomStatus.setImageResource(R.mipmap.room_status_fail);
            }
        }
    }

    public static boolean isBusiness(Room room) {
        // True only when the room's type equals the Business value. Binding uses this result to
        // pick the badge, the reward source, the title parts and the floor text.
        if (room.type == RoomType.Business.getValue()) {
            return true;
        } else {
            return false;
        }
    }

    public static void setCollectData(Set<String> colletId) {
        // Replaces the shared static set. getView overwrites it again on its next call, with
        // CollectLogic's set or with null.
        colletIds = colletId;
    }

}
