/*
 * Shows the progress of a single rental viewing trade and lets the user move it forward through
 * request, offline viewing, reward payment and completion. The trade comes from the launching
 * intent, either as a full RentalTrade or as an id only. When only an id is given, onResume asks
 * RoomOperate for the details. Results for the three monitored actions arrive in onEvent, which
 * replaces mRentalTrade with the trade in the response and redraws the screen through
 * buildViewsByTradeStatus. That method fills in the user info and then calls one step method per
 * status to set icons, colors, texts and buttons.
 */
package com.xl.rent.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.AcceptApplyResp;
import com.fennolin.renter.proto.ApplyAwardResp;
import com.fennolin.renter.proto.QueryTradeDetailResp;
import com.fennolin.renter.proto.RentalTrade;
import com.fennolin.renter.proto.TradeStatus;
import com.xl.rent.R;
import com.xl.rent.business.RoomOperate;
import com.xl.rent.log.QLog;
import com.xl.rent.util.DialogUtil;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.view.MeasuredFrameLayout;

import java.io.Serializable;

/**
 * mTitleBar, showProgress, dismissProgress and showToast are not declared here and are inherited;
 * onEvent and monitorEvents plug into the event dispatch of the parent class.
 */
public class RoomDetailSingleTradeAct extends RentBaseAct implements View.OnClickListener, MeasuredFrameLayout.OnLayoutListener {
    /**
     * Log tag passed to every QLog call in this class.
     */
    private static final String TAG = "RoomDetailSingleTradeAct";
    /** 缺省加载状态方式点击交易列表，此时只有交易ID **/
    public static final String KEY_SINGLE_TRADE_ID = "Key_Single_Trade_Id";
    /** 缺省页面点击交易列表，此时有详细信息 **/
    public static final String KEY_SINGLE_TRADE_INFO = "Key_Single_Trade_Info";
    /** 用于申请看房请求携带的房源详情 **/
    public static final String KEY_ROOM_DETAIL_INFO = "Key_Room_Detail_Info";
    /** 状态进度条基准线的宽度 **/
    private static final int RENTAL_STATUS_BASE_LINE_WIDTH = 2;
    /** 低于此额度不需要给出提示 **/
    private static final int MIN_REWARD_TO_SHOW_TIPS = 100;
    /** 交易信息 **/
    private RentalTrade mRentalTrade = null;
    /** 呼叫电话按钮 **/
    private Button mButtonCall = null;
    /** 动作按钮，用于触发相关操作，点击后文案有可能改变 **/
    private Button mButtonOperations = null;
    /** 相关租客的头像 **/
    private SimpleDraweeView mAvatar = null;
    /** 昵称信息 **/
    private TextView mNickName = null;
    /** 自我描述 **/
    private TextView mSelfDesc = null;
    /** 流程的ICON图标 **/
    private ImageView mStepIconReq = null;
    private ImageView mStepIconOffline = null;
    private ImageView mStepIconPay = null;
    private ImageView mStepIconDone = null;
    /** 标题 **/
    private TextView mStepReq = null;
    private TextView mStepOffline = null;
    private TextView mStepPay = null;
    private TextView mStepDone = null;
    /** 联系电话信息 **/
    private TextView mPhoneInfo = null;
    /** 线下看房信息 **/
    private TextView mOfflineInfo = null;
    /** 支付信息 **/
    private TextView mPaymentInfo = null;
    /** 提示信息 **/
    private TextView mTips = null;
    /** 用于放置各个状态Layout的 RLayout **/
    private LinearLayout mStatusContentLayout = null;
    /** 状态进度条 **/
    private MeasuredFrameLayout mStatusRootLayout = null;
    /** 状态进度条基准线 **/
    private TextView mStatusBaseLine = null;
    /** 加载对话框 **/
    private ProgressDialog mLoadingDialog = null;
    /** 交易的ID信息 **/
    private long mTradeId = -1;
    //-----------------------------------------------------------------------------------------
    // 实现各种事件的回调
    //-----------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: parseIntent must fill mRentalTrade before buildViewsByTradeStatus
        // reads it, and initViews must bind every view before any step method writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_detail_single_rental);
        parseIntent();
        initViews();
        buildViewsByTradeStatus();
    }
    /**
     * A full trade object is preferred; the id is read only when no valid object was passed. A
     * missing id leaves mTradeId at -1, which stops onResume from querying.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            Serializable serialObj = intent.getSerializableExtra(KEY_SINGLE_TRADE_INFO);
            if(serialObj != null && serialObj instanceof RentalTrade) {
                mRentalTrade = (RentalTrade)serialObj;
            }
            // The instanceof check already rejects null, so mRentalTrade is still null here
            // whenever the extra was absent or of another type.
            if(mRentalTrade == null) {
                //没有指定有效的实例信息，尝试获取ID
                mTradeId = intent.getLongExtra(KEY_SINGLE_TRADE_ID,-1);
            }
        }
    }
    /**
     * Every id comes from the room_detail_single_rental layout; this class is both the click
     * listener and the layout listener of the views it binds.
     */
    private void initViews() {
        mStatusContentLayout = (LinearLayout)findViewById(R.id.rental_status_content);
        mStatusRootLayout = (MeasuredFrameLayout)findViewById(R.id.rental_trade_status_layout);
        mStatusBaseLine = (TextView)findViewById(R.id.rental_trade_status_line);
        mAvatar = (SimpleDraweeView)findViewById(R.id.rental_user_avatar);
        mNickName = (TextView)findViewById(R.id.rental_title_name);
        mSelfDesc = (TextView)findViewById(R.id.rental_title_desc);
        mStepIconReq = (ImageView)findViewById(R.id.status_icon_req);
        mStepIconOffline = (ImageView)findViewById(R.id.status_icon_offline);
        mStepIconPay = (ImageView)findViewById(R.id.status_icon_pay);
        mStepIconDone = (ImageView)findViewById(R.id.status_icon_deal);
        mStepReq = (TextView)findViewById(R.id.status_step_req);
        mStepOffline = (TextView)findViewById(R.id.status_step_offline);
        mStepPay = (TextView)findViewById(R.id.status_step_pay);
        mStepDone = (TextView)findViewById(R.id.status_step_done);
        mPhoneInfo = (TextView)findViewById(R.id.status_puhone_num);
        mOfflineInfo = (TextView)findViewById(R.id.status_desc_offline);
        mPaymentInfo = (TextView)findViewById(R.id.status_desc_pay);
        mTips = (TextView)findViewById(R.id.rental_tips);
        mButtonCall = (Button)findViewById(R.id.status_req_call);
        mButtonOperations = (Button)findViewById(R.id.rental_interest_operation);
        //设置事件响应
        mButtonCall.setOnClickListener(this);
        mButtonOperations.setOnClickListener(this);
        // Each layout pass of the status area calls onLayoutChanged, which sizes and places the
        // progress base line.
        mStatusRootLayout.setOnLayoutListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //加载交易信息
        if (mRentalTrade == null && mTradeId != -1) {
            loadRentalTradeById();
        }
    }

    /**
     * Called from onCreate and after each successful response, so it must fully redraw from
     * mRentalTrade. Every step method sets all four step icons, but each one sets only some of the
     * text colors and visibilities.
     */
    private void buildViewsByTradeStatus() {
        if(mRentalTrade == null) {
            //如果没有交易信息，暂时隐藏
            mStatusRootLayout.setVisibility(View.GONE);
        }else {
            //不同的交易，展示的icon是不同的
            if (mRentalTrade.status == TradeStatus.ApplyCreate.getValue()) {
                mTitleBar.setTitleName("申请看房");
                mTitleBar.setIcon2Visibility(View.INVISIBLE);
            } else if (mRentalTrade.status == TradeStatus.ApplyAgreed.getValue()) {
                mTitleBar.setTitleName("线下看房");
                mTitleBar.setIcon2Visibility(View.INVISIBLE);
            } else if (mRentalTrade.status == TradeStatus.ApplyRequestPay.getValue()) {
                mTitleBar.setTitleName("支付赏金");
                mTitleBar.setIcon2Visibility(View.VISIBLE);
            } else if (mRentalTrade.status == TradeStatus.ApplyPaySuccess.getValue()) {
                mTitleBar.setTitleName("成交");
                mTitleBar.setIcon2Visibility(View.INVISIBLE);
            } else if (mRentalTrade.status == TradeStatus.PayRefused.getValue()) {
                mTitleBar.setTitleName("对方拒绝支付");
                mTitleBar.setIcon2Visibility(View.VISIBLE);
            }

            mStatusRootLayout.setVisibility(View.VISIBLE);
            //头像信息
            ImgUtil.displayImg(mAvatar, mRentalTrade.rentUser.headUrl, R.mipmap.head_defult);
            //昵称信息
            mNickName.setText("" + mRentalTrade.rentUser.nick);
            //性别等信息
            String desc = "";
            // gender is a nullable wrapper: 1 gives 男, 2 gives 女, and null or any other value
            // leaves desc empty before the other parts are appended.
            if (mRentalTrade.rentUser.gender != null) {
                if (mRentalTrade.rentUser.gender == 1) {
                    desc = "男";
                } else if (mRentalTrade.rentUser.gender == 2) {
                    desc = "女";
                }
            }
            // Example: gender 1, constellation 白羊座, occupation 保密, and an empty marriage give
            // 男/白羊座, because 保密 and empty parts are skipped.
            desc = addDiagonal(desc, mRentalTrade.rentUser.constellation);
            desc = addDiagonal(desc, mRentalTrade.rentUser.occupation);
            desc = addDiagonal(desc, mRentalTrade.rentUser.marriage);
            mSelfDesc.setText(desc);
            //电话信息
            mPhoneInfo.setText("联系方式:" + mRentalTrade.rentUser.phone);
            //设置提示信息
            if (mRentalTrade.balanceTips != null && mRentalTrade.balanceTips.length() > 0) {
                mTips.setVisibility(View.VISIBLE);
                mTips.setText("" + mRentalTrade.balanceTips);
            } else {
                mTips.setVisibility(View.GONE);
            }
            // An unknown status gets no step method, so icons, buttons and detail texts keep their
            // layout defaults.
            int tradeStatus = mRentalTrade.status;
            //设置页面
            if (tradeStatus == TradeStatus.ApplyCreate.getValue()) {
                stepApplyCreate();
            } else if (tradeStatus == TradeStatus.ApplyAgreed.getValue()) {
                stepApplyAgreed();
            } else if (tradeStatus == TradeStatus.ApplyRequestPay.getValue()) {
                stepApplyRequestPay();
            } else if (tradeStatus == TradeStatus.PayRefused.getValue()) {
                stepPayRefused();
            } else if (tradeStatus == TradeStatus.ApplyPaySuccess.getValue()) {
                stepApplyPaySuccess();
            }
        }
    }
    /**
     * Joins only the first slash-separated segment of target onto src with a slash; an empty
     * target or 保密 leaves src unchanged. Example: src empty and target IT/互联网 give IT; src 男 and
     * the same target give 男/IT.
     */
    private static String addDiagonal(String src, String target) {
        if(TextUtils.isEmpty(src)) {
            if(TextUtils.isEmpty(target) || "保密".equals(target)) {
                src = "";
            }else {
                src = target.split("/")[0];
            }
        } else {
            if(TextUtils.isEmpty(target) || "保密".equals(target)) {
            }else {
                src += "/"+target.split("/")[0];
            }
        }
        return src;
    }
    /**
     * The number is not shown at this stage: the call button is hidden and the phone line holds an
     * explanation instead, so it is revealed only after the apply is accepted.
     */
    private void stepApplyCreate() {
        mStepReq.setTextColor(getResources().getColor(R.color.rental_status_ing));
        mStepIconReq.setImageResource(R.mipmap.single_rental_status_ing_2x);
        mStepIconOffline.setImageResource(R.mipmap.single_rental_status_none_2x);
        mStepIconPay.setImageResource(R.mipmap.single_rental_status_none_2x);
        mStepIconDone.setImageResource(R.mipmap.single_rental_status_none_2x);
        mOfflineInfo.setVisibility(View.GONE);
        mPaymentInfo.setVisibility(View.GONE);
        mButtonCall.setVisibility(View.GONE);
        mButtonOperations.setVisibility(View.VISIBLE);
        mButtonOperations.setText("同意看房申请");
        mPhoneInfo.setText("同意申请后，您将获取TA的联系方式以便进行电话沟通及约定看房细节");
    }
    /**
     * The offline step is highlighted and the request label is set back to gray. Calling is
     * allowed and the action button stays visible for the next request.
     */
    private void stepApplyAgreed() {
        //由上一个状态到达线下看房，所以 request是灰色，offline为色彩色
        mStepReq.setTextColor(Color.GRAY);
        mStepOffline.setTextColor(getResources().getColor(R.color.rental_status_ing));
        //设置ICON
        mStepIconReq.setImageResource(R.mipmap.single_rental_status_none_2x);
        mStepIconOffline.setImageResource(R.mipmap.single_rental_status_ing_2x);
        mStepIconPay.setImageResource(R.mipmap.single_rental_status_none_2x);
        mStepIconDone.setImageResource(R.mipmap.single_rental_status_none_2x);
        //设置文案
        mOfflineInfo.setVisibility(View.VISIBLE);
        //显示呼叫电话
        mButtonCall.setVisibility(View.VISIBLE);
        //隐藏支付信息
        mPaymentInfo.setVisibility(View.GONE);
        //显示操作按钮
        mButtonOperations.setVisibility(View.VISIBLE);
        //如果不需要赏金的时候，那么按钮上进行特殊的显示
        if(mRentalTrade.room != null && mRentalTrade.room.reward <= 0){
            //没有赏金,只需要跟租客确认订房
            mButtonOperations.setText("对方无需支付,确认订房");
        }else {
            // 有赏金，可以支付赏金
            mButtonOperations.setText("租客确认订房，申请支付赏金");
        }

    }
    /**
     * The highlight color is set on mStepPay first, and then the earlier labels are reset to gray.
     * The complaint icon is shown and the action button is hidden, because the next move belongs
     * to the other side.
     */
    private void stepApplyRequestPay() {
        //由上一个状态到达支付赏金，所以 request offline是灰色，支付看房为色彩
        mStepPay.setTextColor(getResources().getColor(R.color.rental_status_ing));
        mStepIconReq.setImageResource(R.mipmap.single_rental_status_none_2x);
        mStepIconOffline.setImageResource(R.mipmap.single_rental_status_none_2x);
        mStepIconPay.setImageResource(R.mipmap.single_rental_status_ing_2x);
        mStepIconDone.setImageResource(R.mipmap.single_rental_status_none_2x);
        //进行位置信息颜色的还原
        mStepReq.setTextColor(Color.GRAY);
        mStepOffline.setTextColor(Color.GRAY);
        //设置文案
        mOfflineInfo.setVisibility(View.VISIBLE);
        //显示支付信息
        mPaymentInfo.setVisibility(View.VISIBLE);
        mPaymentInfo.setText("等待对方支付...");
        //设置可以发起投诉
        mTitleBar.setIcon2Visibility(View.VISIBLE);
        //显示呼叫电话
        mButtonCall.setVisibility(View.VISIBLE);
        //隐藏按钮
        mButtonOperations.setVisibility(View.GONE);
    }
    /**
     * This is the same layout as the pay request step, but it uses the warning color and icon on
     * the pay step and shows advice to negotiate or to ask for arbitration through the title bar
     * icon.
     */
    private void stepPayRefused() {
        //对方拒绝支付，所以 request offline是灰色，支付赏金为警告色
        mStepPay.setTextColor(getResources().getColor(R.color.rental_status_warn));
        mStepIconReq.setImageResource(R.mipmap.single_rental_status_none_2x);
        mStepIconOffline.setImageResource(R.mipmap.single_rental_status_none_2x);
        mStepIconPay.setImageResource(R.mipmap.single_rental_status_warn_2x);
        mStepIconDone.setImageResource(R.mipmap.single_rental_status_none_2x);
        //进行位置信息颜色的还原
        mStepReq.setTextColor(Color.GRAY);
        mStepOffline.setTextColor(Color.GRAY);
        //设置文案
        mOfflineInfo.setVisibility(View.VISIBLE);
        //显示支付信息
        mPaymentInfo.setVisibility(View.VISIBLE);
        mPaymentInfo.setText("对方拒绝支付，建议您先与对方进行友好协商，若纠纷无法解决，您可点击右上方申请仲裁");
        //设置可以发起投诉
        mTitleBar.setIcon2Visibility(View.VISIBLE);
        //显示呼叫电话
        mButtonCall.setVisibility(View.VISIBLE);
        //隐藏按钮
        mButtonOperations.setVisibility(View.GONE);
    }
    /**
     * Everything before done is grayed out. The complaint icon and the tips are hidden here,
     * overriding what buildViewsByTradeStatus set just before.
     */
    private void stepApplyPaySuccess() {
        //由上一个状态到达成交，所以 request offline pay是灰色，成交为色彩
        mStepDone.setTextColor(getResources().getColor(R.color.rental_status_ing));
        mStepIconReq.setImageResource(R.mipmap.single_rental_status_none_2x);
        mStepIconOffline.setImageResource(R.mipmap.single_rental_status_none_2x);
        mStepIconPay.setImageResource(R.mipmap.single_rental_status_none_2x);
        mStepIconDone.setImageResource(R.mipmap.single_rental_status_ing_2x);
        //进行位置信息颜色的还原
        mStepReq.setTextColor(Color.GRAY);
        mStepOffline.setTextColor(Color.GRAY);
        mStepPay.setTextColor(Color.GRAY);
        //设置支付信息
        mPaymentInfo.setText("赏金已领取，请注意查收");
        //隐藏投诉入口
        mTitleBar.setIcon2Visibility(View.GONE);
        //隐藏提示
        mTips.setVisibility(View.GONE);
        //显示呼叫电话
        mButtonCall.setVisibility(View.VISIBLE);
        //隐藏按钮
        mButtonOperations.setVisibility(View.GONE);

    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other view that uses this listener is ignored.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.status_req_call:
                callPhone();
                break;
            case R.id.rental_interest_operation:
                doOperation();
                break;
        }
    }

    /**
     * Dials the counterpart's number from the current trade.
     */
    private void callPhone() {
        String phone = mRentalTrade.rentUser.phone;

        doCallPhone(this, phone);
    }

    /**呼叫电话**/
    public static void doCallPhone(Context ctx,String phone) {
        // A null or empty number does nothing, so no dialer is opened.
        if(phone != null && phone.length() > 0) {
            Uri uri = Uri.parse("tel:"+phone);
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            ctx.startActivity(intent);
        }
    }

    /** 处理当前的动作信息 **/
    private void doOperation() {
        // Only the two statuses that show the action button send a request. The progress dialog
        // stays up until onEvent receives the matching response and dismisses it.
        if(mRentalTrade.status == TradeStatus.ApplyCreate.getValue()) {
            /** 已创建看房单 **/
            showProgress("");
            RoomOperate.getInstance().acceptApply(mRentalTrade.id);
        }else if (mRentalTrade.status == TradeStatus.ApplyAgreed.getValue()) {
            /** 同意了看房单**/
            showProgress("");
            RoomOperate.getInstance().applyReward(mRentalTrade.id);
        }
    }


    @Override
    public void onEvent(String action, boolean isSuccess, String data, Object[] params) {
        // Only events that carry a response object are handled here; events without one are passed
        // unchanged to the parent class.
        if(params != null && params.length > 0) {
            QLog.d(TAG, "Response:" + data + " data:" + params[0]);
            dismissProgress();
            if ("tenant.acceptApply".equals(action)) {
                //处理同意看房申请的回调
                if (isSuccess) {
                    AcceptApplyResp resp = (AcceptApplyResp) params[0];
                    // The trade returned by the server replaces the local copy, so the rebuild
                    // shows its new status, for example ApplyCreate moving to ApplyAgreed.
                    mRentalTrade = resp.trade;
                    QLog.d(TAG, "ApplyRoomResp Success TradeId:" + mRentalTrade.id);
                    showToast("已同意，快与TA联系吧!");
                    buildViewsByTradeStatus();
                } else {
                    QLog.d(TAG, "Error Info:" + data);
                    showToast(data);
                }
            } else if ("tenant.applyReward".equals(action)) {
                //处理申请支付赏金的回调
                if (isSuccess) {
                    ApplyAwardResp resp = (ApplyAwardResp) params[0];
                    // The rebuild runs before the log and toast, so the screen already shows the
                    // new status when the confirmation appears.
                    mRentalTrade = resp.trade;
                    //更新状态信息
                    buildViewsByTradeStatus();
                    QLog.d(TAG, "ApplyReward Success TradeId:" + mRentalTrade.id);
                    showToast("请求已发出");
                } else {
                    QLog.d(TAG, "Error Info:" + data + " TradeId:" + mRentalTrade.id);
                    showToast(data);
                }
            } else if ("tenant.queryTradeDetail".equals(action)) {
                QLog.d(TAG, "Query trade success:"+mTradeId+" Errinfo:"+data);
                //处理查询交易详情的回调
                if (isSuccess) {
                    QueryTradeDetailResp resp = (QueryTradeDetailResp) params[0];
                    // This fills the trade that was missing when only an id was passed, which also
                    // stops onResume from querying again.
                    mRentalTrade = resp.trade;
                    buildViewsByTradeStatus();
                } else {
                    showToast(data);
                    QLog.d(TAG,"Fail to query trade:"+mTradeId+" errinfo:"+data);
                }
            } else {
                super.onEvent(action, isSuccess, data, params);
            }
        }else {
            super.onEvent(action, isSuccess, data, params);
        }
    }

    @Override
    public String[] monitorEvents() {
        // These strings must match the action names compared in onEvent exactly, or the responses
        // will not reach it.
        return new String[]{"tenant.acceptApply","tenant.applyReward","tenant.queryTradeDetail"};
    }

    /**
     * The result arrives asynchronously in onEvent under tenant.queryTradeDetail.
     */
    private void loadRentalTradeById(){
        showProgress("");
        RoomOperate.getInstance().queryTradeOrderDetail(mTradeId);
    }
    @Override
    public void onSizeChanged(int width, int height) {

    }
    /**
     * Draws the vertical base line of the progress bar from the top of the status area down to the
     * done icon. Example: the root at window y 300 and the done icon at x 40, y 900 with a
     * measured width of 24 give a height of 600 and a left margin of 40 + 12 = 52.
     */
    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom) {
        //计算出基准线的位置
        int[] finishPos = new int[2];
        int[] rootPos = new int[2];
        mStepIconDone.getLocationInWindow(finishPos);
        mStatusRootLayout.getLocationInWindow(rootPos);
        // Both positions are window coordinates, so their difference is the icon's vertical offset
        // inside the root.
        int dstHeight = finishPos[1] - rootPos[1];
        int dstWidth = RENTAL_STATUS_BASE_LINE_WIDTH;
        int startMargin = finishPos[0] + mStepIconDone.getMeasuredWidth()/2;

        mStatusBaseLine.setVisibility(View.VISIBLE);
        mStatusBaseLine.setWidth(dstWidth);
        mStatusBaseLine.setHeight(dstHeight);
        // Gray at alpha 0x80, which is about half opacity, so the icons drawn over it stay
        // visible.
        mStatusBaseLine.setBackgroundColor(Color.argb(0x80,0x60,0x60,0x60));
        // The cast assumes the line sits directly inside a FrameLayout; width and height are also
        // written to the params, so the parent measures the line at this size.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mStatusBaseLine.getLayoutParams();
        lp.width = dstWidth;
        lp.height = dstHeight;
        lp.leftMargin = startMargin;
        mStatusBaseLine.setLayoutParams(lp);
        mStatusRootLayout.requestLayout();
    }
    //--------------------------------------------------------------------
    //  投诉电话打开信息
    //--------------------------------------------------------------------
    @Override
    public void icon2Click() {
        // Opens a confirmation dialog from the title bar's second icon, which is shown in the
        // payment statuses. Only the OK button dials the customer service number, and cancel does
        // nothing.
        DialogUtil.showMsgInfoDialog(this, new DialogUtil.DismissClickListener() {
            @Override
            public void okClick() {
                doCallPhone(RoomDetailSingleTradeAct.this,"000-00000000");
            }

            @Override
            public void cancelClick() {

            }
        },"客服电话：000-00000000","拨打","取消");


    }
}
