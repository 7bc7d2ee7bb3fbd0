/*
 * Binds one sublet listing (a SubletItem) into the views of a list row and handles the taps on it.
 * Tapping the avatar opens the poster's profile, tapping the image strip opens the detail screen
 * or a photo gallery, and the "more" button opens a popup to collect or uncollect the room or to
 * start a one-to-one chat. fillPersonRoomHolder must run on the row view before bindHolder, which
 * records the item and position that the popup and the network callbacks later act on. On a
 * successful collect response, MyCollectCallback builds a new SubletItem with the current user
 * added to or removed from wantList and passes it back through NotifyDataUpdate, so the list owner
 * replaces the row's data rather than this holder changing it.
 */
package com.xl.rent.act.person_room;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.CollectRoomId;
import com.fennolin.renter.proto.CollectionRoomReq;
import com.fennolin.renter.proto.CollectionRoomType;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.SubletItem;
import com.fennolin.renter.proto.SubletUserAction;
import com.fennolin.renter.proto.SubletUserActionReq;
import com.fennolin.renter.proto.SubletUserActionType;
import com.xl.im.activity.ChatNewActivity;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.LoginAct;
import com.xl.rent.act.own.info.MyselfInfoAct;
import com.xl.rent.act.photo.PhotoGalleryActivity;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.CollectLogic;
import com.xl.rent.business.ImLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.PhotoUtils;
import com.xl.rent.util.TextUtil;
import com.xl.rent.util.TimeUtils;
import com.xl.rent.util.Util;
import com.xl.rent.view.MultiClickTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PersonRoomViewHolder {

    /**
     * Used to inflate layouts, start screens and log analytics events.
     */
    private Activity mActivity;

    /**
     * 个人信息
     */
    public SimpleDraweeView avatar;
    public TextView nickname;
    public ImageView lookMore;
    /**
     * 转租信息
     */
    public RecyclerView rv_img;

    /**
     * 时间，描述
     */
    public TextView createData;
    public TextView desc;

    /**
     * 标签
     */
    public LinearLayout allTag;
    public TextView tag1;
    public TextView tag2;
    public TextView tag3;

    public TextView wantRent;
    public TextView praise;
    public ImageView moreAction;

    /**
     * 想租的，点赞信息
     */
    public LinearLayout LLCollectList;
    public LinearLayout LLPraiseList;
    public MultiClickTextView collectList;
    public MultiClickTextView praiseList;
    public View collectDivisionLine;

    /**
     * “更多” Menu PopupWindow
     */
    private PopupWindow mMorePopupWindow;
    /**
     * Measured size of the popup content, used to compute the dropdown offset in showMore.
     */
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;

    /**
     * Snapshot of the collected room gen ids, taken in bindHolder and null when logged out. While
     * it is null the popup shows "收藏" and a tap sends a submit request.
     */
    private Set<String> colletIds = null;

    /**
     * One ServerApi instance per holder, used for the collect requests.
     */
    ServerApi serverApi = new ServerApi();

    /**
     * updateData may be null; both callbacks check for null before calling it.
     */
    public PersonRoomViewHolder(Activity activity, NotifyDataUpdate updateData) {
        this.mActivity = activity;
        this.updateData = updateData;
    }

    private NotifyDataUpdate updateData;

    /**
     * Lets the list owner swap in the rebuilt item at the given row position after a successful
     * server action.
     */
    public interface NotifyDataUpdate {
        void dataUpdate(int position, SubletItem newItem);
    }


    /**
     * Looks up every child view once. The avatar, nickname and lookMore are searched inside the
     * persion_info container, while the rest are searched from the whole row.
     */
    public void fillPersonRoomHolder(View convertView) {
        View view = convertView.findViewById(R.id.persion_info);
        avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        nickname = (TextView) view.findViewById(R.id.tv_nickname);
        lookMore = (ImageView) view.findViewById(R.id.iv_look_more);

        createData = (TextView) convertView.findViewById(R.id.tv_create_data1);
        desc = (TextView) convertView.findViewById(R.id.tv_desc);

        allTag = (LinearLayout) convertView.findViewById(R.id.ll_tag);
        tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
        tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
        tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);

        rv_img = (RecyclerView) convertView.findViewById(R.id.rv_img);

        wantRent = (TextView) convertView.findViewById(R.id.tv_want_rent);
        praise = (TextView) convertView.findViewById(R.id.tv_praise);
        moreAction = (ImageView) convertView.findViewById(R.id.iv_more_action);


        LLCollectList = (LinearLayout) convertView.findViewById(R.id.ll_collect_list);
        LLPraiseList = (LinearLayout) convertView.findViewById(R.id.ll_praise_list);

        collectList = (MultiClickTextView) convertView.findViewById(R.id.tv_collect_list);
        praiseList = (MultiClickTextView) convertView.findViewById(R.id.tv_praise_list);
        collectDivisionLine  = convertView.findViewById(R.id.collect_division_line);
    }

    /**
     * Item and position from the most recent bind. The popup handlers read these fields when
     * tapped, not the values at the time showMore ran, so they act on whatever item is currently
     * bound.
     */
    int itemPostion;
    SubletItem subletItem;
    public void bindHolder(final SubletItem room, int position) {
        // Re-read on every bind so the popup label reflects collections made since the last bind,
        // including those recorded by MyCollectCallback.
        colletIds = UserLogic.getInstance().isLogin() ? CollectLogic.getInstance().getSubletAllCollectRooms() : null;
        final RentSimpleUserInfo userInfo = room.subleter;
        subletItem = room;
        itemPostion = position;

        if (userInfo != null) {
            ImgUtil.displayImg(avatar, userInfo.headUrl, R.mipmap.head_defult);
        } else {
            ImgUtil.displayImg(avatar, null, R.mipmap.head_defult);
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, "subletList_Icon");
                // Unboxes the subleter's uin to compare it with the current uid. The user's own
                // avatar opens MyselfInfoAct instead of another user's profile.
                if (room.subleter.uin != UserLogic.getInstance().getUid()) {
                    Intent intent = new Intent(mActivity, UserInfoAct.class);
                    intent.putExtra(UserInfoAct.USER_INFO, userInfo);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, MyselfInfoAct.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        createData.setText(TimeUtils.convertTimeToFormat(room.updateAt));
        lookMore.setVisibility(View.VISIBLE);
        // The nickname falls back through Util.replaceNull when the user info or its nick is null.
        nickname.setText(Util.replaceNull(null, userInfo != null ? userInfo.nick : null));
        desc.setText(Util.replaceNull(null, TextUtil.replaceBlank(room.subletDesc)));
        if (room.features == null || room.features.size() == 0) {
            allTag.setVisibility(View.GONE);
        } else {
            allTag.setVisibility(View.GONE);
            tag1.setVisibility(View.INVISIBLE);
            tag2.setVisibility(View.INVISIBLE);
            tag3.setVisibility(View.INVISIBLE);
            // Only the first three features fill tags; for example, 5 features fill tag1 to tag3
            // and indices 3 and 4 are skipped. With fewer features the unused tags stay INVISIBLE
            // and so keep their space.
            for (int i = 0; i < room.features.size(); i++) {
                switch (i) {
                    case 0:
                        tag1.setText(room.features.get(i));
                        tag1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tag2.setText(room.features.get(i));
                        tag2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tag3.setText(room.features.get(i));
                        tag3.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }

        // A new layout manager and adapter are set on each bind because the holder is reused for
        // different items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_img.setLayoutManager(layoutManager);
        rv_img.setAdapter(new ImgAdapter(room.images));

        // Returns true for every event so the strip counts the touch as handled. ACTION_UP opens
        // the detail screen with the room id, and the result comes back to the activity under
        // PersonRoomAdapter.GOTO_DETAIL.
        rv_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case  MotionEvent.ACTION_UP: {
                        Intent in = new Intent(mActivity, PersonRoomDetailAct.class);
                        in.putExtra("Key_RoomDetail", room.id);
                        mActivity.startActivityForResult(in, PersonRoomAdapter.GOTO_DETAIL);
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });

        // Builds the clickable name list from wantList, skipping empty nicknames; an empty or null
        // wantList hides the whole row.
        if (room.wantList != null && room.wantList.size() > 0) {
            LLCollectList.setVisibility(View.VISIBLE);
            List<String> click = new ArrayList<>();
            for (int i = 0; i < room.wantList.size(); i++) {
                String name = room.wantList.get(i).nick;
                if (!TextUtils.isEmpty(name)) {
                    click.add(name);
                }
            }
            // The span callback looks up wantList by the clicked position on the subletItem field,
            // so it uses the item bound at click time.
            collectList.setClickStringList(new MultiClickTextView.OnSpanClick() {
                @Override
                public void onSpanClicked(int position, String value) {
                    Intent intent = new Intent(mActivity, UserInfoAct.class);
                    intent.putExtra(UserInfoAct.USER_INFO, subletItem.wantList.get(position));
                    mActivity.startActivity(intent);
                }
            }, click, 0xff00ff00, 0, "");
        } else {
            LLCollectList.setVisibility(View.GONE);
        }

        // The popup is anchored to the button so its offset can be computed from the button's
        // height.
        moreAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(moreAction);
            }
        });

        // The divider appears only when both counts are positive; for example, thumbupNum 3 and
        // wantNum 0 hides it.
        if (room.thumbupNum > 0 && room.wantNum > 0) {
            collectDivisionLine.setVisibility(View.VISIBLE);

        } else {
            collectDivisionLine.setVisibility(View.GONE);
        }

    }

    /**
     * Converts each URL with ImgUtil.getImageUrl into a Uri list for the gallery, which opens at
     * index; for example, tapping the third of four images passes index 2.
     */
    private void viewRoomPhotos(List<String> photoUrls, int index) {
        ArrayList<Uri> paths = new ArrayList<Uri>();
        for (String path : photoUrls) {
            Uri uri = ImgUtil.getImageUrl(path);
            paths.add(uri);
        }
        Intent intent = new Intent();
        intent.setClass(mActivity, PhotoGalleryActivity.class);
        intent.putParcelableArrayListExtra("PhotoListPaths", paths);
        intent.putExtra("PhotoListIndex", index);
        mActivity.startActivity(intent);
    }


    /**
     * Horizontal image strip over room.images; a null list gives zero items.
     */
    class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.MyViewHolder> {

        private List<String> imgUrl;

        public ImgAdapter(List<String> list) {
            this.imgUrl = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_room, parent, false));
            return holder;

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            if (imgUrl != null) {
                ImgUtil.displayImg(holder.img, imgUrl.get(position), R.mipmap.room_default);
            } else {
                ImgUtil.displayImg(holder.img, null, R.mipmap.room_default);
            }
            // The listener captures the position at bind time and passes it to the gallery as the
            // starting index.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewRoomPhotos(imgUrl, position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return imgUrl == null ? 0 : imgUrl.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView img;

            public MyViewHolder(View view) {
                super(view);
                img = (SimpleDraweeView) view.findViewById(R.id.iv_img);
            }
        }
    }


    /**
     * Builds and inflates a new popup on each call. The collect label comes from the colletIds
     * snapshot, and the handlers act on the item from the latest bind.
     */
    public void showMore(View moreBtnView) {
        View v = ((LayoutInflater) mActivity.getSystemService("layout_inflater")).inflate(R.layout.layout_more, null, false);
        mMorePopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, and focusable lets the back key close it.
        mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mMorePopupWindow.setOutsideTouchable(true);
        mMorePopupWindow.setTouchable(true);
        mMorePopupWindow.setFocusable(true);

        // The content is measured with UNSPECIFIED before it is shown, so its natural width and
        // height are known for the offset calculation below.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mShowMorePopupWindowWidth = v.getMeasuredWidth();
        mShowMorePopupWindowHeight = v.getMeasuredHeight();

        View view = mMorePopupWindow.getContentView();
        LinearLayout llCollect = (LinearLayout) view.findViewById(R.id.ll_pop_collect);
        ImageView ivCollect = (ImageView) view.findViewById(R.id.iv_pop_collect);
        ImageView ivPraise = (ImageView) view.findViewById(R.id.iv_pop_praise);

        TextView tvCollect = (TextView) view.findViewById(R.id.tv_pop_collect);
        TextView tvPraise = (TextView) view.findViewById(R.id.tv_pop_praise);

         LinearLayout llPraise = (LinearLayout) view.findViewById(R.id.ll_pop_praise);
        SubletItem subletAll = subletItem;
           // The room counts as collected when its genId is in the snapshot; the item then reads
           // "取消", and otherwise "收藏".
           if (colletIds != null && colletIds.contains(subletItem.genId)) {
            tvCollect.setText("取消");
        } else {
            tvCollect.setText("收藏");
        }
        ivCollect.setImageResource(R.mipmap.collect_wilte);

        // The second entry reuses the praise views but is labelled and used as one-to-one chat.
        tvPraise.setText(mActivity.getResources().getString(R.string.chat_one_to_one));
        // isLogin starts the login screen and blocks the request when there is no valid uid.
        // Whether to submit or cancel is decided from colletIds. Both branches send the same
        // command and pass the request as both the payload and the extra object, which
        // MyCollectCallback reads back through req.obj. The popup is dismissed in every case.
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    if (colletIds == null || !colletIds.contains(subletItem.genId)) {
                        MobclickAgent.onEvent(mActivity, "subletList_collect");
                        CollectRoomId collectRoomId = new CollectRoomId.Builder().type(CollectionRoomType.subletRoom).roomGenId(subletItem.genId).build();
                        CollectionRoomReq collectionRoomReq = new CollectionRoomReq.Builder().collectRoomId(collectRoomId).actionType(SubletUserActionType.submit).build();
                        serverApi.sendCmd("tenant.collectionRoom", collectionRoomReq, collectionRoomReq,
                                new MyCollectCallback(subletItem, itemPostion, updateData));
                    } else {
                        MobclickAgent.onEvent(mActivity, "subletList_uncollect");

                        CollectRoomId collectRoomId = new CollectRoomId.Builder().type(CollectionRoomType.subletRoom).roomGenId(subletItem.genId).build();
                        CollectionRoomReq collectionRoomReq = new CollectionRoomReq.Builder().collectRoomId(collectRoomId).actionType(SubletUserActionType.cancel).build();
                        serverApi.sendCmd("tenant.collectionRoom", collectionRoomReq, collectionRoomReq,
                                new MyCollectCallback(subletItem, itemPostion, updateData));
                    }
                }
                mMorePopupWindow.dismiss();
            }
        });

        // Chatting with yourself is refused with a toast. Otherwise the subleter is put into
        // ImLogic's sublet friends map, keyed by uin, before the chat screen opens.
        llPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    if(subletItem.subleter.uin == UserLogic.getInstance().getUid()) {
                        App.showToast("您不能和自己聊天哦");
                    }else{
                        MobclickAgent.onEvent(mActivity, "subletList_singleChat");
                        ImLogic.getInstance().getSubletFrends().put(subletItem.subleter.uin,subletItem.subleter);
                        chatOne(subletItem.subleter.uin);
                    }

                }
                mMorePopupWindow.dismiss();
            }
        });

        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {

            int heightMoreBtnView = moreBtnView.getHeight();
            // The x offset is minus the popup width plus 30dp, which puts the popup's right edge
            // 30dp right of the button's left edge. The y offset shifts the popup up from the
            // button's bottom so the two are centred vertically. For example, a popup 80 tall with
            // a button 40 tall gives -60, so the popup spans from 20 above to 60 below the
            // button's top, centred on the button's middle.
            mMorePopupWindow.showAsDropDown(
                    moreBtnView,
                    -mShowMorePopupWindowWidth + PhotoUtils.dp2px(30, mActivity.getResources()),
                    -(mShowMorePopupWindowHeight + heightMoreBtnView) / 2);
        }
    }

    /**
     * Closes the popup when an animation ends, if it is showing. It reads mMorePopupWindow, which
     * is only set once showMore has run.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mMorePopupWindow.isShowing()) {
                mMorePopupWindow.dismiss();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Handles tenant.subletUserAction responses for praise. It rebuilds the item with the current
     * user added to or removed from thumbupList, recomputes thumbupNum, and passes the new item to
     * the list owner.
     */
    class MyCallback extends INetUiThreadCallBack {

        SubletItem subletAll;
        int minePostion;
        NotifyDataUpdate update;

        public MyCallback(SubletItem room, int position, NotifyDataUpdate dataUpdate) {
            this.subletAll = room;
            this.minePostion = position;
            this.update = dataUpdate;
        }

        @Override
        public void onResp(Request req, Packet resp) {
            Packet request = req.packet;
            // Acts only on a successful response (ret 0) to the matching command; other commands
            // and actions are ignored.
            if (request.cmd.equals("tenant.subletUserAction") && resp.ret == 0) {
                SubletUserActionReq subletUserActionReq = (SubletUserActionReq) req.oriPb;
                if (subletUserActionReq.action.getValue() == SubletUserAction.praise.getValue()) {
                    // Any action type other than submit is treated as removal. Only the first
                    // entry matching the uid is removed; for example, [A, me, B] becomes [A, B]
                    // with thumbupNum 2.
                    if (subletUserActionReq.actionType.getValue() != SubletUserActionType.submit.getValue()) {
                        // Works on a copy and builds a new item from subletAll, leaving the stored
                        // item unchanged.
                        List<RentSimpleUserInfo> thumb = new ArrayList<>(subletAll.thumbupList);
                        long uin = UserLogic.getInstance().getUid();
                        for (int i = 0; i < thumb.size(); i++) {
                            if (thumb.get(i).uin == uin) {
                                thumb.remove(i);
                                break;
                            }
                        }
                        SubletItem subletAll2 = new SubletItem.Builder(subletAll).thumbupList(thumb).thumbupNum(thumb.size()).build();

                        if (update != null) {
                            update.dataUpdate(minePostion, subletAll2);
                        }

                    } else {
                        // On submit, the current account's info is appended and thumbupNum becomes
                        // the new list size.
                        List<RentSimpleUserInfo> thumb = new ArrayList<>(subletAll.thumbupList);
                        thumb.add(AccountInfoLogic.getInstance().getRentSimpleUserInfo());
                        SubletItem subletAll2 = new SubletItem.Builder(subletAll).thumbupList(thumb).thumbupNum(thumb.size()).build();
                        if (update != null) {
                            update.dataUpdate(minePostion, subletAll2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the UI thread after a collect or uncollect request. On success it updates
     * CollectLogic and returns a rebuilt item whose wantList and wantNum include or exclude the
     * current user.
     */
    class MyCollectCallback extends INetUiThreadCallBack {

        SubletItem subletAll;
        int collectPosition;

        NotifyDataUpdate subletRoomUpdate;


        public MyCollectCallback(SubletItem room, int position, NotifyDataUpdate subletRoomUpdate) {
            this.subletAll = room;
            this.collectPosition = position;
            this.subletRoomUpdate = subletRoomUpdate;
        }

        @Override
        public void onResp(Request req, Packet resp) {
            // A non-zero ret leaves CollectLogic and the row untouched.
            if (resp.ret == 0) {
                // CollectLogic is updated first, so the next bindHolder reads a colletIds set that
                // already reflects this change.
                CollectLogic.getInstance().onCollectRoom(req, resp);

                // req.obj is the request object passed as the third argument to sendCmd, which
                // recovers whether this was a submit or a cancel.
                CollectionRoomReq collectionRoomReq = (CollectionRoomReq) req.obj;
                if (collectionRoomReq.actionType.getValue() != SubletUserActionType.submit.getValue()) {

                    List<RentSimpleUserInfo> collectUsers = new ArrayList<RentSimpleUserInfo>(subletAll.wantList);

                    //取消则，移除该用户uin
                    long uin = UserLogic.getInstance().getUid();
                    // Only the first entry with the current uid is removed. If the user is not in
                    // the list, nothing is removed and wantNum stays equal to the list size.
                    for (int i = 0; i < collectUsers.size(); i++) {
                        if (collectUsers.get(i).uin == uin) {
                            collectUsers.remove(i);
                            break;
                        }
                    }
                    // The new item keeps every other field of subletAll; for example, a wantList
                    // of 3 containing the user becomes 2 entries with wantNum 2.
                    SubletItem subletItem = new SubletItem.Builder(subletAll).wantList(collectUsers).wantNum(collectUsers.size()).build();
                    if (subletRoomUpdate != null) {
                        subletRoomUpdate.dataUpdate(collectPosition, subletItem);
                    }

                } else {
                    List<RentSimpleUserInfo> collectUsers = new ArrayList<RentSimpleUserInfo>(subletAll.wantList);
                    // On submit, the current account's info is appended to the end, so its name is
                    // shown last in the collect list.
                    collectUsers.add(AccountInfoLogic.getInstance().getRentSimpleUserInfo());
                    SubletItem subletItem = new SubletItem.Builder(subletAll).wantList(collectUsers).wantNum(collectUsers.size()).build();
                    if (subletRoomUpdate != null) {
                        subletRoomUpdate.dataUpdate(collectPosition, subletItem);
                    }
                }
            }
        }
    }

    /**
     * Returns true when any entry's uin equals the current uid. Entries with a null uin are
     * skipped before unboxing, and an empty list returns false. The list itself must not be null.
     */
    public static boolean isCheckedPraise(List<RentSimpleUserInfo> list) {
        boolean falg = false;
        for (int j = 0; j < list.size(); j++) {
            long uin = UserLogic.getInstance().getUid();
            if (list.get(j).uin != null && list.get(j).uin == uin) {
                falg = true;
                break;
            }
        }
        return falg;
    }


    /**
     * A uid of 0 or below counts as logged out. As a side effect it shows the hint and opens the
     * login screen, so callers only need to check the result.
     */
    public boolean isLogin() {
        boolean isLogin = true;
        long uid = UserLogic.getInstance().getUid();
        if (uid <= 0) {
            startLogin();
            isLogin = false;
        }
        return isLogin;
    }


    /**
     * The extras ask the login screen to return to the caller afterwards and to require phone
     * binding.
     */
    public void startLogin() {
        App.showToast(R.string.not_login_hint);
        Intent intent = new Intent(mActivity, LoginAct.class);
        intent.putExtra("return_back", true);
        intent.putExtra("isNeedBindPhone",true);
        mActivity.startActivity(intent);
    }

    /**
     * Opens a C2C chat whose userName is the uin as a decimal string. FLAG_ACTIVITY_CLEAR_TOP
     * reuses an existing chat activity in the task and clears the activities above it.
     */
    public void chatOne(long uin) {
        Intent intent = new Intent(mActivity, ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
        intent.putExtra("userName", uin + "");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
    }

}
