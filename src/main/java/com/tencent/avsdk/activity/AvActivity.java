/*
 * Runs the screen for a one-to-one audio or video call, either as caller or as callee. onCreate
 * reads the peer id, own id, invite direction and video flag from the intent extras, then sends an
 * invite or shows accept and refuse controls, starting the AV context first if none exists. Call
 * progress arrives as broadcasts with com.tencent.avsdk actions, which mBroadcastReceiver
 * dispatches to the handlers below. Those handlers set flags such as isCreateRoomSuccess, and the
 * lifecycle methods and closeRoom check these flags before calling into QavsdkControl. Once
 * connected, avConnected starts audio, shows the call controls and starts a one-second timer. A
 * ringing phone, the peer leaving or a hang-up exits the room and finishes; onDestroy unregisters
 * everything and exits the room.
 */
package com.tencent.avsdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.utils.PhoneStatusTools;
import com.tencent.avsdk.Util;
import com.tencent.avsdk.control.QavsdkControl;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.xl.im.utils.ImErrorCodeUtil;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.RentApp;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.ImLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.TIMCustomMsgUtil;

import java.io.UnsupportedEncodingException;

/**
 * Call state is kept in plain boolean and int fields with no locking. The broadcast receivers and
 * the timer Handler are registered or created on the main thread, so their callbacks run there.
 */
public class AvActivity extends RentBaseAct implements View.OnClickListener {
    private static final String TAG = "AvActivity";

    /**
     * Set in onResume and onPause. onEnable_Camera_Completed checks it so that a camera result
     * arriving while the screen is paused does not attach local video.
     */
    private boolean mIsPaused = false;
    /**
     * Each error field holds the latest av_error_result extra or toggle return value for its
     * operation. 0 means success, and it is also the default when the extra is missing.
     */
    private int mOnOffCameraErrorCode = 0;
    private int mSwitchCameraErrorCode = 0;
    private int mCreateRoomErrorCode = 0;
    private int mCloseRoomErrorCode = 0;
    private int mAcceptErrorCode = 0;
    private int mInviteErrorCode = 0;
    private int mRefuseErrorCode = 0;
    private int mJoinRoomErrorCode = 0;

    /**
     * Video flag used when entering the room after accepting. It starts from the intent and is
     * replaced by the isVideo extra of any ACTION_RECV_INVITE broadcast.
     */
    private boolean mIsVideo = false;
    /**
     * Peer identifier. handleInvite parses it as a long on the caller path. It also names the C2C
     * conversation and the remote video target.
     */
    private String mRecvIdentifier = "";
    /**
     * Own identifier. It is passed to QavsdkControl before local or remote video is attached, and
     * onAccept_Completed replaces it with the value from the broadcast.
     */
    private String mSelfIdentifier = "";

    /**
     * Created once in registerOrientationListener, then enabled in onResume and disabled in
     * onPause.
     */
    private OrientationEventListener mOrientationEventListener = null;

    private Button mBtnHangup; // 挂断
    private Button mBtnCameraSwitch; // 开关摄像头
    private Button mBtnHandfree; // 切换免提
    private Button mBtnMute; // 开关麦克风
    /**
     * Set to the activity in onCreate. connectionReceiver passes it to Util.getNetWorkType.
     */
    private Context ctx = null;
    /**
     * Last known peer camera and mic states. They let the peer handlers show a toast only when a
     * state actually changes.
     */
    private boolean peerCameraOpend = false;
    private boolean peerMicOpend = false;
    private boolean showTips = false;

    /**
     * The invite handlers check both flags and show a conflict toast when a received invite and an
     * outgoing invite overlap. isReceiver is set as soon as an ACTION_RECV_INVITE broadcast
     * arrives.
     */
    private boolean isSender = false;
    private boolean isReceiver = false;
    /**
     * Gates forwarding of onResume and onPause to QavsdkControl, and the exitRoom call in
     * closeRoom. It is set on room-create success, on accept success before the join finishes, and
     * after any join result, including a failed one.
     */
    private boolean isCreateRoomSuccess = false;
    /**
     * Chooses the callee layout and the refuse-on-hangup behaviour when true, and the caller
     * layout with an invite when false.
     */
    private boolean isReceiveInvite = false;

    // 控制AV界面
    private RelativeLayout mLayoutControlAv; // AV布局
    private LinearLayout mLayoutChooseInvite; // 是否接受
    private ImageView mImgSwitchCamera; // 切换摄像头
    private LinearLayout mLayoutHangup, mLayoutHandfree, mLayoutMute, mLayoutCameraSwitch;
    private TextView mTvAvTip, mTvCameraTip, mTvHandfree, mTvMute, mTvHangup;
    /**
     * Local mirror of the mic state. It starts true, so the first tap on the mute button disables
     * the mic.
     */
    private boolean enableMic = true;
    private SimpleDraweeView mAvatar;
    private TextView mTvUserName;
    private Button cameraButton;
    /**
     * Shown during audio calls and hidden during video calls once connected.
     */
    private RelativeLayout mLayoutUserInfo;
    /**
     * Video flag from the intent. It drives the layout, the invite, the visibility of the camera
     * controls and the content of the call message.
     */
    private boolean isVideo = false;
    private static final int MAX_PROGRESS = 100;
    private static final int TIMER_INTERVAL = 2000;
    private static final int MAX_SENCONDS = 30;
    /**
     * C2C conversation with the peer. sendAVMsg uses it to post the call message after the room is
     * created.
     */
    private TIMConversation mConversation;
    private RentApp mApp;
    /**
     * Shared control object taken from the application. Every SDK call in this class goes through
     * it.
     */
    private QavsdkControl mQavsdkControl;
    private TextView tvShowTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "WL_DEBUG onCreate start");
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.av_activity);

        findViewById(R.id.btn_hangup).setOnClickListener(this);
        findViewById(R.id.btn_accept).setOnClickListener(this);

        mLayoutUserInfo = (RelativeLayout) findViewById(R.id.layout_userInfo);
        mTvUserName = (TextView) findViewById(R.id.tv_name);
        mLayoutChooseInvite = (LinearLayout) findViewById(R.id.layout_receive_invite);
        mLayoutControlAv = (RelativeLayout) findViewById(R.id.layout_control_av);
        mImgSwitchCamera = (ImageView) findViewById(R.id.img_switch_camera);
        mImgSwitchCamera.setOnClickListener(this);
        mLayoutHangup = (LinearLayout) findViewById(R.id.layout_hangup);
        mLayoutHandfree = (LinearLayout) findViewById(R.id.layout_handfree);
        mLayoutMute = (LinearLayout) findViewById(R.id.layout_mute);
        mLayoutCameraSwitch = (LinearLayout) findViewById(R.id.layout_camera);

        mBtnHangup = (Button) findViewById(R.id.qav_bottombar_hangup);
        mBtnHangup.setOnClickListener(this);
        mBtnCameraSwitch = (Button) findViewById(R.id.qav_bottombar_camera_open);
        mBtnCameraSwitch.setOnClickListener(this);
        cameraButton = mBtnCameraSwitch;
        mBtnHandfree = (Button) findViewById(R.id.qav_bottombar_handfree);
        mBtnHandfree.setOnClickListener(this);
        mBtnMute = (Button) findViewById(R.id.qav_bottombar_mute);
        mBtnMute.setOnClickListener(this);

        mTvAvTip = (TextView) findViewById(R.id.tv_av_tip);

        mTvCameraTip = (TextView) findViewById(R.id.tv_camera);
        mTvHangup = (TextView) findViewById(R.id.tv_hangup);
        mTvHandfree = (TextView) findViewById(R.id.tv_handfree);
        mTvMute = (TextView) findViewById(R.id.tv_mute);
        mAvatar = (SimpleDraweeView) findViewById(R.id.img_avatar);

        // The receivers are registered before any SDK call below runs. Completion broadcasts
        // caused by the invite or by startContext can then reach this activity.
        initBroadcastFilter();

        mApp = (RentApp) this.getApplication();
        mQavsdkControl = mApp.getQavsdkControl();

        // If the intent has no extras, getExtras() returns null and the resulting exception is
        // caught and printed. No invite is sent, but the orientation and phone listeners are still
        // set up after the block.
        try {
            mRecvIdentifier = getIntent().getExtras().getString("identifier");
            mSelfIdentifier = getIntent().getExtras().getString("selfidentifier");
            isReceiveInvite = getIntent().getExtras().getBoolean("isReceiveInvite", false);
            isVideo = getIntent().getExtras().getBoolean("isVideo", false);
            // A later ACTION_RECV_INVITE broadcast can overwrite this with its own isVideo extra
            // before accepting.
            mIsVideo = isVideo; // the invite that opened this screen; accepting enters the room with it
            setTitle(getString(R.string.room_id) + String.valueOf(mQavsdkControl.getRoomId()));
            // The conversation is keyed by the peer identifier, so mRecvIdentifier must be set
            // before this line.
            mConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, mRecvIdentifier);
            // 更新UI
            initAvControlUI();
            // set SDK env before start context
            if (mQavsdkControl.getAVContext() != null) {
                // An AV context already exists, so the invite or the callee display is handled at
                // once.
                handleInvite();
            } else {
                // No context yet. handleInvite runs later from onStartContext_Completed, and only
                // if the context-complete broadcast reports error 0.
                mQavsdkControl.startContext(mApp.getUserName(), mApp.getUserSig());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This only creates the listener. It starts receiving readings when onResume enables it.
        registerOrientationListener();
        QLog.d(TAG, "=Test=WL_DEBUG " + TAG + " onCreate");
        setPhoneListener();
    }

    private TelephonyManager telephonyManager;

    /**
     * Listens only for call-state changes. onDestroy removes the listener again with LISTEN_NONE.
     */
    private void setPhoneListener() {
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * An incoming call ends this AV call. Off-hook and idle states are only logged.
     */
    PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    QLog.d(TAG, "TelephonyManager.CALL_STATE_RINGING");
                    // closeRoom exits the room only when isCreateRoomSuccess is set. Otherwise the
                    // activity just finishes.
                    closeRoom();
                    finish();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_IDLE:
                    QLog.d(TAG, "CALL_STATE_IDLE,CALL_STATE_OFFHOOK ");
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Checks mobile and Wi-Fi connectivity on each connectivity change and logs when neither is
     * connected. The call state is not changed here.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The mobile network info can be null on a device without a mobile radio. The null
            // check turns that case into "not connected".
            boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
            Log.e(TAG, "WL_DEBUG netinfo mobile = " + mobConnected + ", wifi = " + wifiNetInfo.isConnected());

            Util.getNetWorkType(ctx);
            if (!mobConnected && !wifiNetInfo.isConnected()) {
                Log.e(TAG, "WL_DEBUG connectionReceiver no network = ");
            }

        }
    };

    /**
     * Maps each registered com.tencent.avsdk action to one handler. Broadcasts with a null or
     * empty action are ignored, and actions not listed here do nothing.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            Log.e(TAG, "WL_DEBUG ANR " + TAG + " onReceive action = " + action + " In");
            Log.e(TAG, "WL_DEBUG onReceive action = " + action);

            if (!TextUtils.isEmpty(action)) {

                if (action.equals("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE")) {
                    onStartContext_Completed(intent);
                } else if (action.equals("com.tencent.avsdk.ACTION_SURFACE_CREATED")) {
                    onSurface_Created();
                } else if (action.equals("com.tencent.avsdk.ACTION_ENABLE_CAMERA_COMPLETE")) {
                    onEnable_Camera_Completed(intent);
                } else if (action.equals("com.tencent.avsdk.ACTION_SWITCH_CAMERA_COMPLETE")) {
                    OnSwitchCamera_Completed(intent);
                } else if (action.equals("com.tencent.avsdk.ACTION_OUTPUT_MODE_CHANGE")) {
                    updateHandfreeButton();
                } else if (action.equals("com.tencent.avsdk.ACTION_PEER_LEAVE")) {
                    onPeer_Leave();
                } else if (action.equals("com.tencent.avsdk.ACTION_PEER_CAMERA_OPEN")) {
                    onPeerCamera_Open();
                    // Each peer camera and mic broadcast removes its sticky copy after handling.
                    // That stored state is then not delivered again to a receiver registered
                    // later.
                    removeStickyBroadcast(intent);
                } else if (action.equals("com.tencent.avsdk.ACTION_PEER_CAMERA_CLOSE")) {
                    onPeerCamera_Closed();
                    removeStickyBroadcast(intent);
                } else if (action.equals("com.tencent.avsdk.ACTION_PEER_MIC_OPEN")) {
                    onPeerMic_Open();
                    removeStickyBroadcast(intent);
                } else if (action.equals("com.tencent.avsdk.ACTION_PEER_MIC_CLOSE")) {
                    onPeerMic_Close();
                    removeStickyBroadcast(intent);
                } else if (action.equals("com.tencent.avsdk.ACTION_ACCEPT_COMPLETE")) {
                    onAccept_Completed(intent);
                } else if (action.equals("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE")) {
                    QLog.d(TAG, "关闭房间完成");
                    finish();
                } else if (action.equals("com.tencent.avsdk.ACTION_INVITE_ACCEPTED")) {
                    // Caller side: the peer accepted, so the call UI and the timer start without
                    // waiting for a join broadcast.
                    avConnected();
                } else if (action.equals("com.tencent.avsdk.ACTION_INVITE_CANCELED")) {
                    // The peer cancelled or refused the invite. The activity only shows a toast
                    // and finishes, with no exitRoom from this branch.
                    App.showToast(R.string.invite_canceled_toast);
                    finish();
                } else if (action.equals("com.tencent.avsdk.ACTION_INVITE_COMPLETE")) {
                    onInvite_Completed(intent);
                } else if (action.equals("com.tencent.avsdk.ACTION_INVITE_REFUSED")) {
                    App.showToast(R.string.invite_refused_toast);
                    finish();
                } else if (action.equals("com.tencent.avsdk.ACTION_RECV_INVITE")) {
                    onRev_Invite(intent);
                } else if (action.equals("com.tencent.avsdk.ACTION_REFUSE_COMPLETE")) {
                    QLog.d(TAG, "refush invite.");
                    finish();
                } else if (action.equals("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE")) {
                    onCreateRoom_Completed(intent);
                } else if (action.equals("com.tencent.avsdk.ACTION_ROOM_JOIN_COMPLETE")) {
                    onJoinRoom_Completed(intent);
                }
                QLog.d(TAG, "WL_DEBUG ANR " + TAG + " onReceive action = " + action + " Out");
            }

        }
    };

    /**
     * On success, marks the room as usable and sends the peer an IM message carrying the room id.
     * The roomId extra defaults to 0 and is boxed to Long for sendAVMsg.
     */
    private void onCreateRoom_Completed(Intent intent) {
        mCreateRoomErrorCode = intent.getIntExtra("av_error_result", 0);
        if (mCreateRoomErrorCode != 0) {
            QLog.d(TAG, "create room error. code:" + mCreateRoomErrorCode);
        } else {
            QLog.d(TAG, "创建房间成功");
            isCreateRoomSuccess = true;
            // 边聊边发消息
            sendAVMsg(intent.getLongExtra("roomId", 0));
        }
    }

    /**
     * Callee side, after enterRoom: a failure finishes the activity and success connects the call.
     * The success flag is set in both cases, so the closeRoom in onDestroy still calls exitRoom
     * after a failed join.
     */
    private void onJoinRoom_Completed(Intent intent) {
        mJoinRoomErrorCode = intent.getIntExtra("av_error_result", 0);
        QLog.d(TAG, "加入房间完成");
        if (mJoinRoomErrorCode != 0) {
            QLog.d(TAG, "join room error." + mJoinRoomErrorCode);
            finish();
        } else {
            QLog.d(TAG, "加入房间成功");
            // 聊天已经加入房间
            avConnected();
        }
        isCreateRoomSuccess = true;
    }

    /**
     * Records that an invite arrived and takes its video flag. A toast warns only if this side had
     * also sent an invite.
     */
    private void onRev_Invite(Intent intent) {
        if (isSender) {
            Toast.makeText(getApplicationContext(), R.string.notify_conflict, Toast.LENGTH_LONG).show();
        }

        isReceiver = true;
        mIsVideo = intent.getBooleanExtra("isVideo", false);
        QLog.d(TAG, "接受到邀请");
    }

    /**
     * A non-zero invite result calls closeRoom, which exits only if a room was already created.
     * The activity itself stays open in that case.
     */
    private void onInvite_Completed(Intent intent) {
        if (isReceiver) {
            Toast.makeText(getApplicationContext(), R.string.notify_conflict, Toast.LENGTH_LONG).show();
        }
        mInviteErrorCode = intent.getIntExtra("av_error_result", 0);
        if (mInviteErrorCode == 0) {
            QLog.d(TAG, "邀请完成，等待反馈");
        } else {
            closeRoom();
        }
    }

    /**
     * Replaces both identifiers with those in the broadcast, then enters the given room using
     * mIsVideo. roomId defaults to -1 if the extra is missing. Setting the success flag here means
     * onPause and onResume are forwarded even before the join completes.
     */
    private void onAccept_Completed(Intent intent) {
        String identifier = intent.getStringExtra("identifier");
        mSelfIdentifier = intent.getStringExtra("selfidentifier");
        mRecvIdentifier = identifier;
        long roomId = intent.getLongExtra("roomId", -1);
        mAcceptErrorCode = intent.getIntExtra("av_error_result", 0);
        QLog.d(TAG, "接受请求完成，准备进入房间");
        if (mAcceptErrorCode == 0) {
            mQavsdkControl.enterRoom(roomId, identifier, mIsVideo);
            isCreateRoomSuccess = true;
        } else {
            QLog.d(TAG, "ACTION_ACCEPT_COMPLETE.  errorCode:" + mAcceptErrorCode);
        }
    }

    /**
     * The toast appears only on an open-to-closed change. For example, two MIC_CLOSE broadcasts in
     * a row after an open give one toast.
     */
    private void onPeerMic_Close() {
        if (peerMicOpend) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.notify_peer_mic_close),
                    Toast.LENGTH_SHORT).show();
        }

        peerMicOpend = false;
    }

    /**
     * The toast appears only when the mic was last known closed. The first MIC_OPEN after start
     * always shows one, since peerMicOpend starts false.
     */
    private void onPeerMic_Open() {
        if (!peerMicOpend) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.notify_peer_mic_open),
                    Toast.LENGTH_SHORT).show();
        }
        peerMicOpend = true;
    }

    /**
     * Remote video is always cleared for the peer. The toast and the state change apply only while
     * QavsdkControl reports a video call.
     */
    private void onPeerCamera_Closed() {
        mQavsdkControl.setRemoteHasVideo(false, mRecvIdentifier);
        if (mQavsdkControl.isVideo()) {
            if (peerCameraOpend) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.notify_peer_camera_close),
                        Toast.LENGTH_SHORT).show();
            }
            peerCameraOpend = false;
        }
    }

    private void onPeerCamera_Open() {
        // The own id is set before remote video so that QavsdkControl has both identifiers when it
        // places the peer view.
        mQavsdkControl.setSelfId(mSelfIdentifier);
        mQavsdkControl.setRemoteHasVideo(true, mRecvIdentifier);
        if (mQavsdkControl.isVideo()) {
            if (!peerCameraOpend) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.notify_peer_camera_open),
                        Toast.LENGTH_SHORT).show();
            }
            peerCameraOpend = true;
        }
    }

    private void onPeer_Leave() {
        // The peer hung up, so this side exits the room if one was created and closes the screen.
        Toast.makeText(getApplicationContext(), R.string.peer_leave, Toast.LENGTH_LONG).show();
        closeRoom();
        finish();
    }

    private void OnSwitchCamera_Completed(Intent intent) {
        // The camera UI is rebuilt from QavsdkControl's own camera state, not from this
        // broadcast's extras.
        refreshCameraUI();
        mSwitchCameraErrorCode = intent.getIntExtra("av_error_result", 0);
        intent.getBooleanExtra("isFront", false);
    }

    /**
     * Local video is attached only when the toggle succeeded and the screen is not paused. A
     * result that arrives after onPause therefore leaves local video unchanged.
     */
    private void onEnable_Camera_Completed(Intent intent) {
        refreshCameraUI();
        mOnOffCameraErrorCode = intent.getIntExtra("av_error_result", 0);
        boolean isEnable = intent.getBooleanExtra("isEnable", false);

        if ((mOnOffCameraErrorCode == 0) && !mIsPaused) {
            mQavsdkControl.setSelfId(mSelfIdentifier);
            mQavsdkControl.setLocalHasVideo(isEnable, mSelfIdentifier);
        }
    }

    /**
     * Once the preview surface exists, a video call toggles the camera. A non-zero return clears
     * the in-progress flag, so the refreshCameraUI that follows logs it as finished.
     */
    private void onSurface_Created() {

        locateCameraPreview();
        if (mQavsdkControl.isVideo()) {
            mQavsdkControl.getIsEnableCamera();
            mOnOffCameraErrorCode = mQavsdkControl.toggleEnableCamera();
            if (mOnOffCameraErrorCode != 0) {
                mQavsdkControl.setIsInOnOffCamera(false);
            }
            refreshCameraUI();
        }

    }

    /**
     * Second way into handleInvite, used when onCreate had to start the AV context. Any login
     * error closes the screen.
     */
    public void onStartContext_Completed(Intent intent) {
        int mLoginErrorCode = intent.getIntExtra("av_error_result", 0);
        if (mLoginErrorCode == 0) {
            handleInvite();
        } else {
            finish();
            QLog.d(TAG, "init AVContext error!");
        }
    }

    /**
     * Sends the peer a custom IM message for the new room. The payload is a JSON string from
     * TIMCustomMsgUtil carrying the video flag, the room id and the own identifier twice, encoded
     * as UTF-8.
     */
    private void sendAVMsg(Long roomId) {
        QLog.d(TAG, "sendAVMsg()");
        // 创建消息体
        TIMMessage msg = new TIMMessage();
        // 添加自定义元素
        TIMCustomElem avElem = new TIMCustomElem();
        avElem.setDesc("发起通话");
        try {
            avElem.setData(TIMCustomMsgUtil.getCustomJsonString(isVideo, roomId.toString(), mSelfIdentifier,
                    mSelfIdentifier).getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int rRet = msg.addElement(avElem);
        // When the element cannot be added, the code logs and the message is not sent.
        if (rRet != 0) {
            QLog.d(TAG, "add element error:" + rRet);
        } else {
            // 发送消息
            mConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() { // 发送消息回调
                @Override
                public void onError(int code, String desc) {// 发送消息失败
                    // 错误码code和错误描述desc，可用于定位请求失败原因
                    QLog.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                    // The numeric code is turned into a string to look up a readable error text
                    // for the toast.
                    App.showToast(ImErrorCodeUtil.getErrorDesc("" + code));
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {// 发送消息成功
                    QLog.d(TAG, "av msg send success!");
                }
            });
        }
    }

    /**
     * 视频聊天连接上
     */
    private void avConnected() {

        // Runs only when the AV context and its audio control exist. Otherwise nothing happens,
        // and in particular the timer does not start.
        if (mQavsdkControl != null && mQavsdkControl.getAVContext() != null
                && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
            QLog.d(TAG, "avConnected()");
            // The audio service starts before the output mode is set. Mode 0 is the mode that
            // onClick's hands-free handler uses when getHandfreeChecked is false.
            mQavsdkControl.getAVContext().getAudioCtrl().startTRAEService();
            mQavsdkControl.getAVContext().getAudioCtrl().setAudioOutputMode(0);
            // Hands QavsdkControl the activity's content root so it can attach its views there,
            // then resumes it at once because the activity is already in the foreground.
            mQavsdkControl.onCreate(getApplication(), this.findViewById(android.R.id.content));
            mQavsdkControl.onResume();
            updateHandfreeButton();
            mLayoutControlAv.setVisibility(View.VISIBLE);
            mTvAvTip.setText("正在通话中...");
            mTvHangup.setText("挂断");
            // Uses isVideo from the intent, not mIsVideo, to pick the layout. Video shows the
            // camera controls and hides the user info; audio does the opposite.
            if (isVideo) {
                mLayoutCameraSwitch.setVisibility(View.VISIBLE);
                mImgSwitchCamera.setVisibility(View.VISIBLE);
                mLayoutUserInfo.setVisibility(View.GONE);
            } else {
                mImgSwitchCamera.setVisibility(View.GONE);
                mLayoutCameraSwitch.setVisibility(View.GONE);
                mLayoutUserInfo.setVisibility(View.VISIBLE);
            }

            // From here on, the timer overwrites mTvAvTip every second with the elapsed mm:ss.
            startTimer();
        }
    }

    // 初始化UI
    private void initAvControlUI() {
        // Caller: shows the in-call controls with a cancel label and a waiting tip. Callee: shows
        // only the accept and refuse layout.
        if (!isReceiveInvite) {
            mLayoutControlAv.setVisibility(View.VISIBLE);
            mLayoutChooseInvite.setVisibility(View.GONE);
            mTvHangup.setText(getString(R.string.cancel));
            mTvAvTip.setText(getString(R.string.av_wait_tips));
            if (isVideo) {
                // For video calls, the avatar is moved to an 80dp square at the top left. The name
                // and tip are then placed to its right, with the tip below the name.
                RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
                        com.xl.rent.util.Util.dip2px(this, 80.0f), com.xl.rent.util.Util.dip2px(this, 80.0f));
                headParams.setMargins(com.xl.rent.util.Util.dip2px(this, 15.0f),
                        com.xl.rent.util.Util.dip2px(this, 20.0f), 0, 0);
                // In RelativeLayout.addRule, -1 is RelativeLayout.TRUE, which turns the
                // ALIGN_PARENT_LEFT rule on.
                headParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                mAvatar.setLayoutParams(headParams);

                RelativeLayout.LayoutParams tnameParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tnameParams.setMargins(com.xl.rent.util.Util.dip2px(this, 10.0f),
                        com.xl.rent.util.Util.dip2px(this, 20.0f), 0, 0);
                tnameParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_avatar);
                mTvUserName.setLayoutParams(tnameParams);

                RelativeLayout.LayoutParams tTipParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tTipParams.setMargins(com.xl.rent.util.Util.dip2px(this, 10.0f),
                        com.xl.rent.util.Util.dip2px(this, 15.0f), 0, 0);
                tTipParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_avatar);
                tTipParams.addRule(RelativeLayout.BELOW, R.id.tv_name);
                mTvAvTip.setLayoutParams(tTipParams);
            }
        } else {
            mTvAvTip.setText("通话请求");
            mLayoutControlAv.setVisibility(View.GONE);
            mLayoutChooseInvite.setVisibility(View.VISIBLE);
        }
    }

    private void initBroadcastFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Must list every action that mBroadcastReceiver dispatches, 20 in all. An action handled
        // there but missing here would never be delivered.
        intentFilter.addAction("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_SURFACE_CREATED");
        intentFilter.addAction("com.tencent.avsdk.ACTION_ENABLE_CAMERA_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_SWITCH_CAMERA_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_OUTPUT_MODE_CHANGE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_PEER_LEAVE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_PEER_CAMERA_OPEN");
        intentFilter.addAction("com.tencent.avsdk.ACTION_PEER_CAMERA_CLOSE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_PEER_MIC_OPEN");
        intentFilter.addAction("com.tencent.avsdk.ACTION_PEER_MIC_CLOSE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_ACCEPT_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_INVITE_ACCEPTED");
        intentFilter.addAction("com.tencent.avsdk.ACTION_INVITE_CANCELED");
        intentFilter.addAction("com.tencent.avsdk.ACTION_INVITE_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_INVITE_REFUSED");
        intentFilter.addAction("com.tencent.avsdk.ACTION_RECV_INVITE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_REFUSE_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_ROOM_JOIN_COMPLETE");
        // From API 33, a runtime-registered receiver must state whether it is exported.
        // NOT_EXPORTED limits it to broadcasts from this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);
        }

        IntentFilter filter = new IntentFilter();
        // System connectivity broadcasts go to the separate connectionReceiver, which only logs.
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, filter);
    }

    // 发起或接受邀请，并显示对方信息
    private void handleInvite() {

        // The caller sends the invite and shows the peer from mRecvIdentifier. The callee shows
        // the peer from QavsdkControl's peer identifier. Either id must parse as a long or a
        // NumberFormatException is thrown, and only onCreate's try block catches it.
        String headUrl = null;
        if (!isReceiveInvite) {
            mQavsdkControl.invite(mRecvIdentifier, isVideo);
            RentSimpleUserInfo info = ImLogic.getInstance().getSimpleUserInfo(Long.parseLong(mRecvIdentifier));
            // With no cached user info, a null URL is passed so the default head image is shown.
            // The name falls back to a fixed anonymous label.
            ImgUtil.displayImg(mAvatar, info != null ? info.headUrl : headUrl, R.mipmap.head_defult);
            mTvUserName.setText(info != null ? info.nick : "匿名");
        } else {
            QLog.d(TAG, "handleInvite()  PeerIdentifier:" + mQavsdkControl.getPeerIdentifier());
            RentSimpleUserInfo info = ImLogic.getInstance().getSimpleUserInfo(Long.parseLong(mQavsdkControl.getPeerIdentifier()));
            ImgUtil.displayImg(mAvatar, info != null ? info.headUrl : headUrl, R.mipmap.head_defult);
            mTvUserName.setText(info != null ? info.nick : "匿名");
        }
        // The camera button is shown only when QavsdkControl reports a video call.
        cameraButton.setVisibility(mQavsdkControl.getIsVideo() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPaused = false;
        // QavsdkControl is resumed only after a room was created, joined or accepted, matching the
        // check in onPause.
        if (isCreateRoomSuccess) {
            mQavsdkControl.onResume();
        }
        startOrientationListener();
        QLog.d(TAG, "=Test=WL_DEBUG " + TAG + " onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before the SDK pause so that camera results arriving later do not attach local
        // video.
        mIsPaused = true;
        if (isCreateRoomSuccess) {
            mQavsdkControl.onPause();
        }
        stopOrientationListener();
        QLog.d(TAG, "=Test=WL_DEBUG " + TAG + " onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is nulled after unregistering, so the null checks keep a second onDestroy
        // from unregistering twice.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        if (connectionReceiver != null){
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
        if (telephonyManager != null) {
            // Removes the phone listener so ringing no longer calls closeRoom and finish on a
            // destroyed activity.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        QLog.d(TAG, "=Test=WL_DEBUG " + TAG + " onDestroy");
        // The timer stops before the room is closed so the runnable does not keep rescheduling
        // itself. Since the receivers are already gone, the CLOSE_ROOM_COMPLETE broadcast is not
        // handled here.
        stopTimer();
        closeRoom();
        // Tells observers to refresh the recent conversation list after the call screen closes.
        UiObserverManager.getInstance().dispatchEvent("local.freshRecentList", true, null, null);

    }

    private void closeRoom() {
        // Exits only after a room was created, joined or accepted. A null control is recorded as
        // error -1 and logged. The flag is not cleared, so a later call exits again.
        if (isCreateRoomSuccess) {
            mCloseRoomErrorCode = mQavsdkControl != null ? mQavsdkControl.exitRoom() : -1;
            if (mCloseRoomErrorCode != 0) {
                QLog.d(AvActivity.this, "closeRoom error!");
            }
            QLog.d(AvActivity.this, "closeRoom!");
        }
    }

    private void locateCameraPreview() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hangup:
                // Refuse is sent only when this screen was opened by a received invite. The
                // activity finishes either way.
                if (isReceiveInvite) {
                    mQavsdkControl.refuse();
                }
                finish();
                break;
            case R.id.btn_accept:
                // The layout switches to the call controls at once. Entering the room waits for
                // ACTION_ACCEPT_COMPLETE, handled in onAccept_Completed.
                mQavsdkControl.accept();
                mLayoutChooseInvite.setVisibility(View.GONE);
                mLayoutControlAv.setVisibility(View.VISIBLE);
                break;
            case R.id.img_switch_camera:
                mQavsdkControl.getIsFrontCamera();
                // The UI refreshes right after the toggle. On a non-zero result, the in-progress
                // flag is cleared and the UI is refreshed again.
                mSwitchCameraErrorCode = mQavsdkControl.toggleSwitchCamera();
                refreshCameraUI();

                if (mSwitchCameraErrorCode != 0) {
                    mQavsdkControl.setIsInSwitchCamera(false);
                    refreshCameraUI();
                }
                break;
            case R.id.qav_bottombar_handfree:
                // If hands-free is currently checked, the output mode is set to 1, otherwise to 0.
                // The button image is not changed here; updateHandfreeButton changes it on
                // ACTION_OUTPUT_MODE_CHANGE.
                if (mQavsdkControl.getHandfreeChecked()) {
                    mQavsdkControl.getAVContext().getAudioCtrl().setAudioOutputMode(1);
                } else {
                    mQavsdkControl.getAVContext().getAudioCtrl().setAudioOutputMode(0);
                }
                break;
            case R.id.qav_bottombar_hangup:
                // exitRoom is attempted only after a room exists. The activity finishes either
                // way, and onDestroy calls closeRoom again.
                if (isCreateRoomSuccess) {
                    closeRoom();
                }
                finish();
                break;
            case R.id.qav_bottombar_mute:
                // Needs an existing AV context. enableMic flips the mic and the button image and
                // text colour. For example, the first tap disables the mic and shows the disabled
                // icon.
                AVAudioCtrl audioCtrl = mQavsdkControl.getAVContext().getAudioCtrl();
                if (enableMic) {
                    audioCtrl.enableMic(false);
                    enableMic = false;
                    mBtnMute.setBackgroundResource(R.mipmap.qav_btn_mute_disable);
                    mTvMute.setTextColor(getResources().getColor(R.color.qav_tips_select_color));
                } else {
                    audioCtrl.enableMic(true);
                    enableMic = true;
                    mBtnMute.setBackgroundResource(R.mipmap.qav_btn_mute_close);
                    mTvMute.setTextColor(getResources().getColor(R.color.qav_tips_unselect_color));
                }
                break;
            case R.id.qav_bottombar_camera_open:
                mQavsdkControl.getIsEnableCamera();
                // Same pattern as the camera switch: toggle, refresh, and on failure clear the
                // in-progress flag and refresh again.
                mOnOffCameraErrorCode = mQavsdkControl.toggleEnableCamera();
                refreshCameraUI();

                if (mOnOffCameraErrorCode != 0) {
                    mQavsdkControl.setIsInOnOffCamera(false);
                    refreshCameraUI();
                }
                break;
        }
    }

    private void refreshCameraUI() {

        // The button image, label and colour follow only the camera-enabled state. The
        // switch-camera image is visible only while the camera is on.
        boolean enable = mQavsdkControl.getIsEnableCamera();
        mQavsdkControl.getIsFrontCamera();
        boolean isInOnOffCamera = mQavsdkControl.getIsInOnOffCamera();
        mQavsdkControl.getIsInSwitchCamera();

        if (enable) {
            mBtnCameraSwitch.setBackgroundResource(R.mipmap.qav_btn_camera_close);
            mTvCameraTip.setText(R.string.audio_close_camera_acc_txt);
            mImgSwitchCamera.setVisibility(View.VISIBLE);
            mTvCameraTip.setTextColor(getResources().getColor(R.color.qav_tips_unselect_color));
        } else {
            mBtnCameraSwitch.setBackgroundResource(R.mipmap.qav_btn_camera_open);
            mTvCameraTip.setText(R.string.audio_open_camera_acc_txt);
            mImgSwitchCamera.setVisibility(View.GONE);
            mTvCameraTip.setTextColor(getResources().getColor(R.color.qav_tips_select_color));
        }

        // The in-progress flag affects only which log line is written, not the UI.
        if (isInOnOffCamera) {
            if (enable)
                QLog.d(this, "refreshCameraUI() tip: in open camera.");
            else
                QLog.d(this, "refreshCameraUI() tip: in close camera.");
        } else {
            QLog.d(this, "refreshCameraUI() tip:  camera finish.");
        }

    }

    // 更新免提按钮
    private void updateHandfreeButton() {
        // When hands-free is checked, the button shows the "close" image with the unselected
        // colour; otherwise it shows the "open" image with the selected colour.
        if (mQavsdkControl.getHandfreeChecked()) {
            mBtnHandfree.setBackgroundResource(R.mipmap.qav_btn_handfree_close);
            mTvHandfree.setTextColor(getResources().getColor(R.color.qav_tips_unselect_color));
        } else {
            mBtnHandfree.setBackgroundResource(R.mipmap.qav_btn_handfree_open);
            mTvHandfree.setTextColor(getResources().getColor(R.color.qav_tips_select_color));
        }
    }

    void registerOrientationListener() {
        if (mOrientationEventListener == null) {
            // The application context is used so the listener does not hold the activity context.
            // It is created only once, even if this method is called again.
            mOrientationEventListener = new VideoOrientationEventListener(super.getApplicationContext(),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    void startOrientationListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }
    }

    void stopOrientationListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Turns sensor angles into one of four rotations and passes it to QavsdkControl. An update
     * happens only when the angle moves at least 20 degrees from the last applied value.
     */
    class VideoOrientationEventListener extends OrientationEventListener {
        boolean mbIsTablet = false;
        /**
         * Starts negative so the first reading is compared against 0, via the reset below.
         */
        int mLastOrientation = -25;

        public VideoOrientationEventListener(Context context, int rate) {
            super(context, rate);
            mbIsTablet = PhoneStatusTools.isTablet(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                // An unknown orientation (-1) is stored and skipped, so the next valid reading is
                // measured from 0.
                mLastOrientation = orientation;
                return;
            } else {
                if (mLastOrientation < 0) {
                    mLastOrientation = 0;
                }
                // The difference is not wrapped around 360. For example, last 350 and new 5 gives
                // -345, which counts as a change, and 5 maps to rotation 0. A first reading of 10
                // gives 10 and is ignored.
                if (orientation - mLastOrientation >= 20 || orientation - mLastOrientation <= -20) {

                    // add for tablet
                    if (mbIsTablet) {
                        // Tablets shift the angle by -90 and wrap it. For example, raw 30 becomes
                        // -60, then 300, which maps to 270.
                        orientation = orientation - 90;
                        if (orientation < 0) {
                            orientation += 360;
                        }
                    }
                    mLastOrientation = orientation;
                    // More than 314 or less than 45 maps to 0, 45 to 134 maps to 90, 135 to 224
                    // maps to 180, and 225 to 314 maps to 270. For example, 100 maps to 90.
                    if ((orientation > 314) || (orientation < 45)) {
                        if (mQavsdkControl != null) {
                            mQavsdkControl.setRotation(0);
                        }
                    } else if (orientation > 44 && orientation < 135) {
                        if (mQavsdkControl != null) {
                            mQavsdkControl.setRotation(90);
                        }
                    } else if (orientation > 134 && orientation < 225) {
                        if (mQavsdkControl != null) {
                            mQavsdkControl.setRotation(180);
                        }
                    } else {
                        if (mQavsdkControl != null) {
                            mQavsdkControl.setRotation(270);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs. Key handling, including back, is left to the base class.
        QLog.d(TAG, "onKeyDown()");

        return super.onKeyDown(keyCode, event);
    }

    // 计时
    Handler handler = new Handler();
    /**
     * Elapsed call seconds. startTimer does not reset it, so time keeps counting from the current
     * value.
     */
    private int AV_Time = 0;// seconds

    // 计时器
    private Runnable updateTimerRunnable = new Runnable() {

        @Override
        public void run() {
            // The count increases before formatting, so the first display is 00:01. For example,
            // 75 gives 1 minute and 15 seconds, shown as "01:15". Minutes of 100 or more show
            // three digits.
            AV_Time = AV_Time + 1;
            int minutes = AV_Time / 60;
            int seconds = AV_Time - minutes * 60;
            String strTime = "";
            if (minutes < 10)
                strTime = "0" + minutes;
            else
                strTime += minutes;
            strTime += ":";
            if (seconds < 10)
                strTime += "0" + seconds;
            else
                strTime += seconds;
            mTvAvTip.setText(strTime);
            // The runnable reschedules itself every 1000 ms until stopTimer removes it.
            handler.postDelayed(updateTimerRunnable, 1000);
        }
    };

    /**
     * 启动计时器
     */
    private void startTimer() {
        // Posts the first tick at once on the Handler, which was created on the main thread, so
        // the text view is updated there.
        handler.post(updateTimerRunnable);
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        // Removes any pending tick. Because each tick schedules the next, this ends the chain.
        handler.removeCallbacks(updateTimerRunnable);
    }
}
