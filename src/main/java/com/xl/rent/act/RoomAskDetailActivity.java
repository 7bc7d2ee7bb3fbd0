/*
 * Shows one rental request, identified by an id from the launching intent. The request is reloaded
 * on each resume and drawn once the matching detail event arrives. initUI has two roles: the call
 * from onCreate only looks up views, and the call from freshData binds the stored response.
 * Network results come back through onEvent by event name. They update shared state (roomSeek,
 * myTrade, the trade list, the owner flag) and rebuild the two bottom buttons. The labels and
 * handlers of those buttons depend on whether the viewer published the request, on the request
 * status and on the viewer's own trade status.
 */
package com.xl.rent.act;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.ApplyAwardResp;
import com.fennolin.renter.proto.QueryRoomAskResp;
import com.fennolin.renter.proto.QueryRoomReq;
import com.fennolin.renter.proto.RecommendRoomResp;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.RentalTrade;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomSeek;
import com.fennolin.renter.proto.RoomStatus;
import com.fennolin.renter.proto.TradeStatus;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.adapter.RewardAdapter;
import com.xl.rent.business.RoomAskDetailLogic;
import com.xl.rent.business.RoomAskRevoteLogic;
import com.xl.rent.business.RoomLogic;
import com.xl.rent.business.RoomOperate;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.util.DialogUtil;
import com.xl.rent.util.DialogUtil.DismissClickListener;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.view.XlLoadingView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 求租列表单独显示房源详情页面
 */
public class RoomAskDetailActivity extends RentBaseAct implements OnClickListener {

    private static final String TAG = "RoomAskDetail";
    /**
     * Id of the request shown. It is read from the intent and compared against ids in event data,
     * so responses for other requests are ignored.
     */
    private long roomAskId;
    private SimpleDraweeView headView;
    private TextView rentaskCheckInDayReal;
    private TextView rentaskReqReal;
    private TextView asker_nick;
    private TextView asker_desc;
    private TextView rentaskExtranote;
    private TextView rentaskRecNum;
    private TextView rentaskRecTitle;
    private LinearLayout rental_reclist;
    private ImageView rentaskRecListScan;
    private RelativeLayout rentaskLayout3;
    private RelativeLayout rentaskLayout4;
    private RelativeLayout rentaskLayout5;
    private LinearLayout hostButtonLayout;
    private View hengxian4, hengxian7, hengxian8, hengxian9, hengxian10;
    private Button leftButton;
    private Button rightButton;
    private AlertDialog cancelDialog;
    /**
     * The viewer's own trade on this request, or null when they have none. It comes from the
     * detail response, can be replaced by addRoomSuggest or applyReward results, and selects the
     * button set in reBuildOperationButtons.
     */
    private RentalTrade myTrade;
    List<RentalTrade> rentalTradeList;
    QueryRoomAskResp roomAskResp;
    RoomSeek roomSeek;
    /**
     * True when the viewer published the request. It is set from each detail response and decides
     * both the trade list title and which branch of reBuildOperationButtons runs.
     */
    boolean isRoomAskerOwner = false;
    /**
     * While true, initUI only looks up views. freshData clears it, so every later initUI call
     * binds data instead.
     */
    boolean firstResume = true;
    int width;
    /**
     * Set by addTradeListView to whether any trade has status 20.
     */
    boolean buttonGone = false;

    /**
     * Intent extra keys. RENTALTRADES carries the whole detail response to the trade list screen,
     * and ROOMASKID is read in initData.
     */
    public static final String RENTALTRADES = "rentaltrades";
    public static final String RENTALTRADES_SIZE = "rentaltrades_size";
    public static final String ROOMASKID = "roomaskid";
    public static final String ROOMSEEK = "roomseek";

    SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
    /**
     * Formats each trade row's creation time as month and day only.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM-dd");
    RewardAdapter.RewardSimpleViewHolder rewardSimpleViewHolder;

    /**
     * Indexed by the request's room count modulo 10 in initUI. Negative counts bypass this array.
     */
    String roomStr[] = {"不限", "一房", "二房", "三房", "四房"};
    private LinearLayout detail_linear_layout;

    private LinearLayout mLyTipsReward;

    private ImageView mIvTipsClose;

    private ScrollView mSC;

    private XlLoadingView mLoading;

    /**
     * The current user's rooms, fetched for recommending. Once a query returns a non-empty list,
     * later clicks open the recommend screen without querying again.
     */
    private List<Room> mRecommendRoomList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomask_detail);
        // Event names registered here are the ones onEvent compares against; the full set it
        // dispatches on comes from monitorEvents.
        UiObserverManager.getInstance().registerEvent("tenant.rentalAskDetail", this);
        UiObserverManager.getInstance().registerEvent("tenant.takebackRentalAsk", this);
        Resources resources = this.getResources();
        width = resources.getDisplayMetrics().widthPixels;
        // Must run before any fetch so that roomAskId is set. The detail itself is requested in
        // onResume, not here.
        initData(getIntent());
        initUI();
    }

    @Override
    protected void onDestroy() {
        rental_reclist.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initUI() {
        // The first call, from onCreate, only caches views, wires listeners and shows the loading
        // state. The else branch reads roomSeek, so it must run only after freshData has stored a
        // response.
        if (firstResume) {
            rewardSimpleViewHolder = RewardAdapter.getViewHolder(findViewById(R.id.roomSeekBaseInfo));
            rentaskReqReal = (TextView) findViewById(R.id.rentaskReqReal);
            rentaskCheckInDayReal = (TextView) findViewById(R.id.rentaskCheckInDayReal);
            rentaskExtranote = (TextView) findViewById(R.id.rentaskExtranote);
            rentaskRecTitle = (TextView) findViewById(R.id.rentask_rec_list_title);
            rentaskRecNum = (TextView) findViewById(R.id.rentaskRecNum);
            asker_nick = (TextView) findViewById(R.id.asker_nick);
            asker_desc = (TextView) findViewById(R.id.asker_desc);
            headView = (SimpleDraweeView) findViewById(R.id.iv_asker_avatar);
            rentaskLayout4 = (RelativeLayout) findViewById(R.id.rentaskLayout4);
            rentaskLayout5 = (RelativeLayout) findViewById(R.id.rentaskLayout5);
            rentaskLayout3 = (RelativeLayout) findViewById(R.id.rentaskLayout3);
            hostButtonLayout = (LinearLayout) findViewById(R.id.hostButtonLayout);
            hengxian4 = (View) findViewById(R.id.hengxian4);
            hengxian7 = (View) findViewById(R.id.hengxian7);
            hengxian8 = (View) findViewById(R.id.hengxian8);
            hengxian9 = (View) findViewById(R.id.hengxian9);
            hengxian10 = (View) findViewById(R.id.hengxian10);
            leftButton = (Button) findViewById(R.id.leftButton);
            rightButton = (Button) findViewById(R.id.rightButton);
            rentaskRecListScan = (ImageView) findViewById(R.id.rentaskRecListScan);
            detail_linear_layout = (LinearLayout) findViewById(R.id.detail_linear_layout);
            mSC = (ScrollView) findViewById(R.id.scrollView);
            mLoading = (XlLoadingView) findViewById(R.id.loading);
            // Clicking the loading view retries the fetch through onClick. This is how the user
            // recovers after a failed detail request has switched the view to its refresh state.
            mLoading.setOnClickListener(this);
            mLoading.showLoading();
            rental_reclist = (LinearLayout) findViewById(R.id.rental_rec_list);
            rentaskRecListScan.setOnClickListener(this);
            rentaskLayout3.setClickable(true);
            rentaskLayout3.setOnClickListener(this);
            rentaskRecListScan.setClickable(true);
            mLyTipsReward = (LinearLayout) findViewById(R.id.layout_tips);
            mIvTipsClose = (ImageView) findViewById(R.id.iv_close);
            mIvTipsClose.setOnClickListener(this);
        } else {
            // The reward tip is shown only to non-publishers, only when the reward is above zero,
            // and only when canShowRewardTips allows it. The close icon calls closeRewardTips.
            if (RoomAskDetailLogic.getInstance().canShowRewardTips() && roomSeek.reward > 0 && !isRoomAskerOwner) {
                mLyTipsReward.setVisibility(View.VISIBLE);
            } else {
                mLyTipsReward.setVisibility(View.GONE);
            }
            detail_linear_layout.setVisibility(View.VISIBLE);
            RewardAdapter.bindHolder(rewardSimpleViewHolder, roomSeek, this, true);
            rentaskCheckInDayReal.setText(roomSeek.checkInDay);
            // A negative count shows four rooms or more. Otherwise the last digit picks the label,
            // e.g. rooms 2 gives roomStr[2] = "二房", and rooms 12 also gives index 2.
            if (roomSeek.rooms < 0) {
                rentaskReqReal.setText("四房以上");
            } else {
                rentaskReqReal.setText(roomStr[roomSeek.rooms % 10]);
            }
            // With a note, official tips are appended on a new line when present. Without a note,
            // the tips follow a fixed prefix.
            if (!TextUtils.isEmpty(roomSeek.extraNote)) {
                rentaskExtranote.setText(roomSeek.extraNote + (roomSeek.officialTips == null ? "" : ("\r\n" + roomSeek.officialTips)));
            } else {
                rentaskExtranote.setText("房源描述:" + roomSeek.officialTips);
            }
            // The trade section and its divider are hidden when the list is null or empty.
            if (rentalTradeList == null || rentalTradeList.size() <= 0) {
                rentaskLayout3.setVisibility(View.GONE);
                hengxian7.setVisibility(View.GONE);
            } else {
                rentaskLayout3.setVisibility(View.VISIBLE);
                hengxian7.setVisibility(View.VISIBLE);
            }
            if (isRoomAskerOwner) {
                rentaskRecTitle.setText("房东给我推荐");
            } else {
                rentaskRecTitle.setText("想租房给TA");
            }
            // A missing trade list counts as zero trades.
            rentaskRecNum.setText("(" + (rentalTradeList == null ? 0 : rentalTradeList.size()) + ")");
            // Rows are cleared first because initUI runs again on every detail response, and
            // adding without clearing would stack duplicates.
            if (rentalTradeList != null && !rentalTradeList.isEmpty()) {
                rentaskRecListScan.setVisibility(View.VISIBLE);
                rental_reclist.removeAllViews();
                addTradeListView(rentalTradeList);
            } else {
                rentaskRecListScan.setVisibility(View.GONE);
            }
            // This runs after the trade rows are built, so the button state it sets replaces any
            // hiding done in createRentalTradeInfoView.
            reBuildOperationButtons();
            String desc = "";
            // Gender 1 and 2 give a label, and any other value leaves desc empty. Example: gender
            // 2 with occupation "A/B" and the other fields empty or "保密" gives "女/A".
            if (roomSeek.publishUser.gender == 1) {
                desc = "男";
            } else if (roomSeek.publishUser.gender == 2) {
                desc = "女";
            }
            desc = addDiagonal(desc, roomSeek.publishUser.constellation);
            desc = addDiagonal(desc, roomSeek.publishUser.occupation);
            desc = addDiagonal(desc, roomSeek.publishUser.marriage);
            asker_nick.setText(roomSeek.publishUser.nick);
            asker_desc.setText(desc);
            ImgUtil.displayImg(headView, roomSeek.publishUser.headUrl, R.mipmap.head_defult);
        }
    }

    /**
     * Appends the first slash-separated part of str2 to str1 after a slash, and skips str2 when it
     * is empty or "保密". For example, ("男", "A/B") gives "男/A", ("", "A") gives "A", and ("男",
     * "保密") keeps "男".
     */
    private static String addDiagonal(String str1, String str2) {
        String result = str1;

        if (TextUtils.isEmpty(str1)) {
            if (!TextUtils.isEmpty(str2) && !"保密".equals(str2)) {

                result = str2.split("/")[0];
            } else {
                result = "";
            }

        } else if (!TextUtils.isEmpty(str2) && !"保密".equals(str2)) {
            result = str1 + "/" + str2.split("/")[0];
        }
        return result;
    }

    /**
     * Hides the content behind the loading view and asks for the detail. The answer arrives
     * asynchronously as a tenant.rentalAskDetail event handled in onEvent.
     */
    private void getNetData() {
        mLoading.showLoading();
        mSC.setVisibility(View.GONE);
        RoomAskDetailLogic.getInstance().roomSeekDetail(roomAskId);
    }

    private void initData(Intent intent) {
        // Falls back to 14 when the launching intent carries no id.
        roomAskId = intent.getLongExtra(ROOMASKID, 14);
    }

    /**
     * Sets labels, visibility and click handlers for the two bottom buttons. For the publisher the
     * choice depends on the request status; for others it also depends on their trade status. The
     * handlers read fields such as roomSeek at click time, so they act on the latest response.
     */
    public void reBuildOperationButtons() {
        if (isRoomAskerOwner) {// 用户是房主
            if (roomSeek.status == RoomStatus.Progress.getValue()) {// 求租状态进行中
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                // The republish button is hidden but still gets its handler. That handler opens a
                // confirm dialog whose two buttons are routed to this activity's onClick.
                leftButton.setText("重新发布");
                leftButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RelativeLayout view_popup = (RelativeLayout) getLayoutInflater().inflate(
                                R.layout.room_ask_cancel_item, null);
                        view_popup.findViewById(R.id.surecancelButton).setOnClickListener(RoomAskDetailActivity.this);
                        view_popup.findViewById(R.id.nagetivecancelButton).setOnClickListener(RoomAskDetailActivity.this);
                        cancelDialog = new AlertDialog.Builder(RoomAskDetailActivity.this).setView(view_popup).show();
                    }
                });
                rightButton.setText("编辑");
                rightButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClass(RoomAskDetailActivity.this, PublishRoomAskAct.class);
                        // The request is passed whole for editing. Coming back here triggers
                        // onResume, which reloads the detail.
                        i.putExtra("key_room_seek_info", roomSeek);
                        startActivity(i);
                    }
                });
            } else {// 求租过期或者成功等
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            }

        } else {// 本人不是房主
            if (myTrade == null) {
                leftButton.setVisibility(View.GONE);
                if (roomSeek.status == RoomStatus.Progress.getValue()) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText("我要租房给TA");
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Requires a logged-in non-publisher. The first click loads up to 100
                            // of the user's own rooms, and the result arrives as tenant.roomList
                            // in onEvent.
                            if (isLogin() && !isRoomAskerOwner) {
                                if (mRecommendRoomList == null || mRecommendRoomList.size() == 0) {

                                    showProgress(R.string.tips_load_recommendroom);
                                    QueryRoomReq.Builder req = new QueryRoomReq.Builder();
                                    req.pageSize(100);
                                    req.uin(UserLogic.getInstance().getUid());
                                    RoomLogic.getInstance().queryRoom(req.build(), System.currentTimeMillis());


                                } else {
                                    goRecommendRoomAct();
                                }
                            }
                        }
                    });
                } else {
                    rightButton.setVisibility(View.GONE);
                }
            } else {
                // Statuses not listed below leave both buttons as an earlier call set them.
                int status = myTrade.status;
                if (roomSeek.status == RoomStatus.Progress.getValue()) {// 求租状态进行中
                    if (status == TradeStatus.OwnerRecommendRoom2Tenant.getValue()) {
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("等待对方同意...");
                    } else if (status == TradeStatus.ApplyAgreed.getValue()) {
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                        leftButton.setText("联系TA");
                        rightButton.setText("求打赏");
                        leftButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                RentSimpleUserInfo user = roomSeek.publishUser;
                                // Dials the publisher's phone through the helper in
                                // RoomDetailSingleTradeAct.
                                RoomDetailSingleTradeAct.doCallPhone(RoomAskDetailActivity.this,user.phone);
                            }
                        });

                        rightButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Uses the trade id from the last detail response. The outcome
                                // arrives as tenant.applyReward.
                                showProgress("");
                                RoomOperate.getInstance().applyReward(roomAskResp.myTrade.id);
                            }
                        });

                    } else if (status == TradeStatus.ApplyRequestPay.getValue()) {// 租客已经请求支付
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("等待对方支付...");
                    } else if (status == TradeStatus.PayRefused.getValue()) {// 房东拒绝了支付
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("对方拒绝支付");
                    } else if (status == TradeStatus.ApplyPaySuccess.getValue()) {// 房东已经支付
                        leftButton.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.GONE);
                        leftButton.setText("对方已经支付");
                    }

                } else {// 求租过期或者成功等
                    leftButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                }
            }

        }
    }

    private void freshData(QueryRoomAskResp _roomAskResp) {
        // Stores every field the UI reads before calling initUI, which depends on roomSeek being
        // set and on firstResume being false.
        roomAskResp = _roomAskResp;
        isRoomAskerOwner = roomAskResp.isRoomAskwner;
        roomSeek = roomAskResp.roomSeek;
        rentalTradeList = roomAskResp.trades;
        firstResume = false;
        myTrade = roomAskResp.myTrade;
        initUI();
        reBuildOperationButtons();
    }

    @Override
    public String[] monitorEvents() {
        // The names returned here are the event names onEvent dispatches on.
        return new String[]{"tenant.rentalAskDetail", "tenant.takebackRentalAsk", "tenant.addRoomSuggest",
                "tenant.applyReward", "tenant.roomList"};
    }

    @Override
    public void onEvent(String event, boolean success, String errInfom, Object[] data) {
        super.onEvent(event, success, errInfom, data);
        // Closes any progress dialog before dispatch, whatever the event.
        dismissProgress();
        if (event.equals("tenant.rentalAskDetail")) {
            if (success) {
                try {
                    // Expects [request id, response]. A response for a different id is only
                    // logged, so a reply for another request cannot overwrite this screen. Cast
                    // failures are logged as well, and in each of these cases the content is still
                    // revealed afterwards.
                    if (data != null && data.length == 2) {
                        long id = (long) data[0];
                        if (id != roomAskId) {
                            QLog.d(this, "" + id);
                        } else {
                            freshData((QueryRoomAskResp) data[1]);
                        }
                    }
                } catch (Exception e) {
                    QLog.d(this, "recv error packet: " + e.toString(), e);
                }


                mLoading.hide();
                mSC.setVisibility(View.VISIBLE);
            } else {
                dismissProgress();
                App.showToast(errInfom);
                QLog.d(this, "recv packet error: " + errInfom);
                // Switches the loading view to its refresh state. Tapping it retries through
                // onClick.
                mLoading.showRefresh();
                return;
            }

        } else if ("tenant.roomList".equals(event)) {
            dismissProgress();
            if (success) {
                // Reads the rooms that RoomLogic stored. An empty list offers to create a room;
                // otherwise the recommend screen opens with the list.
                mRecommendRoomList = RoomLogic.getInstance().getRooms();
                if (mRecommendRoomList == null || mRecommendRoomList.size() == 0) {
                    showCreateRoomDialog();
                } else {
                    goRecommendRoomAct();
                }
            } else {
                App.showToast(errInfom);
            }

        } else if (event.equals("tenant.takebackRentalAsk")) {
        } else if ("tenant.addRoomSuggest".equals(event)) {
            dismissProgress();
            if (success) {
                // Only the first trade of the response is checked against this request. On a
                // match, the viewer's trade is replaced, the buttons are rebuilt at once, and the
                // full detail is reloaded.
                RecommendRoomResp resp = (RecommendRoomResp) data[0];
                RoomSeek roomSeek = resp.trade.get(0).roomSeek;
                if (roomSeek != null) {
                    if (roomSeek.id == roomAskId) {
                        myTrade = resp.trade.get(0);
                        reBuildOperationButtons();
                        getNetData();
                    }
                } else {
                    App.showToast(errInfom);
                }
            }

        } else if ("tenant.applyReward".equals(event)) {
            dismissProgress();
            if (success) {
                ApplyAwardResp resp = (ApplyAwardResp) data[0];
                // Only a reward result for this request id updates the trade, shows the waiting
                // toast and reloads the detail.
                if (resp.trade.roomSeek.id == roomAskId) {
                    myTrade = resp.trade;
                    reBuildOperationButtons();
                    App.showToast("请求成功，等待对方支付");
                    getNetData();
                }
            } else {
                App.showToast(errInfom);
            }

        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloads on every resume, including the first, so edits or recommendations made in
        // screens launched from here appear on return.
        getNetData();
    }

    private void goRecommendRoomAct() {

        Intent intent = new Intent();
        intent.setClass(RoomAskDetailActivity.this, RecommendRoomAct.class);
        intent.putExtra("KeyExtraSeekID", roomAskId);
        // Passes the request id under KeyExtraSeekID together with the cached room list, which is
        // sent as Serializable.
        intent.putExtra("recommendroom_list", (Serializable) mRecommendRoomList);
        startActivity(intent);
    }

    private void showCreateRoomDialog() {
        // The confirm button opens PublishRoomAct, and cancel does nothing.
        DialogUtil.showMsgInfoDialog(this, new DismissClickListener() {
            @Override
            public void okClick() {
                startActivity(new Intent(RoomAskDetailActivity.this,PublishRoomAct.class));
            }

            @Override
            public void cancelClick() {
            }
        }, "您还没有房源,请先创建一条房源", "立即创建", "取消");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading:
                getNetData();
                break;
            case R.id.iv_close:
                RoomAskDetailLogic.getInstance().closeRewardTips();
                mLyTipsReward.setVisibility(View.GONE);
                break;
            // The whole row opens the trade list only when the arrow is visible, which initUI
            // allows only when there are trades.
            case R.id.rentaskLayout3:
                if (rentaskRecListScan.getVisibility() == View.VISIBLE) {
                    Intent i = new Intent();
                    i.setClass(RoomAskDetailActivity.this, RoomAskRecListActivity.class);
                    i.putExtra(RENTALTRADES, roomAskResp);
                    startActivity(i);
                }
                break;
            case R.id.rentaskRecListScan:
                Intent i = new Intent();
                i.setClass(RoomAskDetailActivity.this, RoomAskRecListActivity.class);
                i.putExtra(RENTALTRADES, roomAskResp);
                startActivity(i);

                break;
            case R.id.nagetivecancelButton:
                // cancelDialog is nulled after closing, so a second tap on either dialog button
                // does nothing.
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.cancel();
                    cancelDialog = null;
                }
                break;
            case R.id.surecancelButton:
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.cancel();
                    cancelDialog = null;
                }

                // Republishing is requested after the confirm dialog has been closed.
                RoomAskRevoteLogic.getInstance().roomSeekRevote(roomAskId);
                break;
            default:
                break;
        }

    }

    /**
     * Shows at most five trades and moves the first status-20 trade to the front. Examples: 7
     * trades with status 20 at index 6 give [t6, t0, t1, t2, t3]; 7 trades with status 20 at index
     * 2 give [t2, t0, t1, t3, t4]; 3 trades without one give [t0, t1, t2].
     */
    private void addTradeListView(List<RentalTrade> rentalTradeList) {
        int size = rentalTradeList.size();
        RentalTrade rentalTrade = null;
        int i = 0;
        // 找出第一条状态为20的交易，显示时排在最前面
        for (; i < size; i++) {
            if (rentalTradeList.get(i).status == 20) {
                rentalTrade = rentalTradeList.get(i);
                break;
            }
        }
        if (rentalTrade != null) {
            buttonGone = true;
        } else {
            buttonGone = false;
        }
        if (size >= 5) {
            if (rentalTrade == null) {
                // 按顺序
                for (int j = 0; j < 5; j++) {
                    rental_reclist.addView(createRentalTradeInfoView(rentalTradeList.get(j)));
                }
            } else if (rentalTrade != null && i <= 4) {
                LinkedList<RentalTrade> trades = new LinkedList<RentalTrade>();
                RentalTrade tmpTrade;
                for (int j = 0; j < 5; j++) {
                    tmpTrade = rentalTradeList.get(j);
                    if (rentalTrade.equals(tmpTrade)) {
                        trades.addFirst(rentalTrade);
                    } else {
                        trades.add(tmpTrade);
                    }
                }
                for (RentalTrade trade : trades) {
                    rental_reclist.addView(createRentalTradeInfoView(trade));
                }
            } else if (rentalTrade != null && i > 4) {
                LinkedList<RentalTrade> trades = new LinkedList<RentalTrade>();
                for (int j = 0; j < 4; j++) {
                    trades.add(rentalTradeList.get(j));
                }
                trades.addFirst(rentalTrade);
                for (RentalTrade trade : trades) {
                    rental_reclist.addView(createRentalTradeInfoView(trade));
                }
            }
        } else {
            // Fewer than five trades: every trade is shown, reordered the same way when a match
            // exists.
            if (rentalTrade == null) {
                for (RentalTrade trade : rentalTradeList) {
                    rental_reclist.addView(createRentalTradeInfoView(trade));
                }
            } else {
                LinkedList<RentalTrade> trades = new LinkedList<RentalTrade>();
                RentalTrade tpTrade;
                for (int j = 0; j < size; j++) {
                    tpTrade = rentalTradeList.get(j);
                    if (rentalTrade.equals(tpTrade)) {
                        trades.addFirst(rentalTrade);
                    } else {
                        trades.add(tpTrade);
                    }
                }
                for (RentalTrade trade : trades) {
                    rental_reclist.addView(createRentalTradeInfoView(trade));
                }
            }
        }
    }

    /**
     * Inflates one trade row using rental_reclist for layout params without attaching it;
     * addTradeListView adds it. Binding errors are caught and printed, so a trade with bad fields
     * still yields a clickable row.
     */
    private RelativeLayout createRentalTradeInfoView(RentalTrade rentalTrade) {
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.room_askdetail_item, rental_reclist,
                false);
        try {
            SimpleDraweeView houseImage = (SimpleDraweeView) view.findViewById(R.id.house_image);
            TextView recmonderNick = (TextView) view.findViewById(R.id.recmonder);
            TextView rectime = (TextView) view.findViewById(R.id.recmontime);
            TextView zujinReal = (TextView) view.findViewById(R.id.zujinReal);
            TextView xuanshangReal = (TextView) view.findViewById(R.id.xuanshangReal);
            TextView recmonder_intro = (TextView) view.findViewById(R.id.recmonder_intro);
            // A paid trade gets an orange success label. When the viewer is the publisher,
            // building the row also hides both buttons.
            if (rentalTrade.status == TradeStatus.ApplyPaySuccess.getValue()) {// 房东已经支付
                // A missing owner gives an empty name before the fixed suffix.
                recmonderNick.setText((rentalTrade.ownerUser == null ? "" : rentalTrade.ownerUser.nick) + "成功把房子租给TA");
                recmonderNick.setTextColor(getResources().getColor(R.color.orange));
                if (isRoomAskerOwner) {
                    leftButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                }
            } else if (rentalTrade.status == TradeStatus.SysRecommendRoom2Tenant.getValue()) {
                recmonderNick.setText("小螺推荐");
            } else {
                recmonderNick.setText((rentalTrade.ownerUser == null ? "" : rentalTrade.ownerUser.nick) + "推荐");
            }
            recmonder_intro.setText(rentalTrade.remark);
            // Without a room, the price and reward fields keep their layout defaults.
            if (rentalTrade.room != null) {
                zujinReal.setText(String.valueOf(rentalTrade.room.price));
                xuanshangReal.setText(String.valueOf(rentalTrade.room.reward));
            }
            // new Date takes milliseconds since the epoch, so createAt is read as such.
            rectime.setText(dateFormat2.format(new Date(rentalTrade.createAt)));
            // Only the first image is shown, and only when the room has at least one.
            if (rentalTrade.room != null && rentalTrade.room.imageIds != null && rentalTrade.room.imageIds.size() > 0) {
                ImgUtil.displayImage(houseImage, rentalTrade.room.imageIds.get(0), null);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trade is stored as the view's tag so onTradeClick can recover it from the clicked
        // view.
        view.setTag(rentalTrade);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTradeClick(v);
            }
        });
        return view;
    }


    void onTradeClick(View v) {
        RentalTrade tmp = (RentalTrade) v.getTag();
        // A row whose trade has no room does nothing when clicked; otherwise the room id opens
        // RoomDetailAct.
        if (tmp == null || tmp.room == null) {
            return;
        }
        Intent intent = new Intent(this, RoomDetailAct.class);
        intent.putExtra("Key_RoomDetail", tmp.room.id);
        startActivity(intent);
    }
}
