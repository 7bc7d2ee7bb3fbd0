/*
 * Application entry point that wires the rental app's analytics channel, server selection, IM
 * helper, audio/video SDK control and business singletons when the process starts. Audio/video
 * sign-in is asynchronous: initIMSdk asks QavsdkControl to start a context, and the outcome
 * arrives as a broadcast that the receiver registered in onCreate handles. On success it loads
 * group and black lists and refreshes the recent list; on failure it schedules another sign-in. An
 * incoming invite becomes either a call screen or a notification, depending on whether the app is
 * in the foreground. onTerminate undoes the receiver, helper and context set up at start.
 */
package com.xl.rent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.avsdk.activity.AvActivity;
import com.tencent.avsdk.control.QavsdkControl;
import com.umeng.analytics.AnalyticsConfig;
import com.fennolin.common.proto.AppService;
import com.fennolin.renter.proto.PersonalUser;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.xl.im.SDKHelper;
import com.xl.im.c2c.UserInfoManagerNew;
import com.xl.im.data.IMData;
import com.xl.im.utils.Foreground;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.ImLogic;
import com.xl.rent.business.MsgLogic;
import com.xl.rent.business.SecurityLogic;
import com.xl.rent.business.TradeTipsLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.db.orm.ORMap;
import com.xl.rent.entity.TradeTipsEntity;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.ServerApi;

public class RentApp extends App {
    private SDKHelper helper = new SDKHelper();
    private IMData imdata = null;
    private String userName = null;
    private String userSig = null;
    /**
     * Public flag read and written from outside this class; nothing here changes it.
     */
    public boolean bHostRelaytionShip = false;
    private boolean bThirdIdLogin = false;
    // 控制AV SDK，包括AV SDK的初始化、AVContext的start、stop逻辑
    private QavsdkControl mQavsdkControl = null;
    /**
     * Set by the receiver from start and close results; written only through the synchronized
     * setter.
     */
    private boolean initAVSuccess = false;

    @Override
    public void onCreate() {
        // Timing starts before the channel lookup so the logged cost covers only reading the
        // channel.
        long start = System.currentTimeMillis();
        String channel = ChannelUtil.getChannel(this, "default");
        // The channel is handed to the analytics config before super.onCreate runs.
        AnalyticsConfig.setChannel(channel);
        super.onCreate();
        QLog.d(this, "getChannel " + channel + " cost " + (System.currentTimeMillis() - start));
        ServerApi.initAppService(AppService.Renter.getValue());
        PathConf.Instance();
        // Registering here means broadcasts sent later in start-up by the AV SDK are caught.
        initBroadReceiver();
        imdata = new IMData(this);
        mQavsdkControl = new QavsdkControl(this);
        helper.init(this);
        Foreground.init(this);
        ORMap.registerClass(TradeTipsEntity.class);
        MsgLogic.getInstance().registerHandler(TradeTipsLogic.class.getSimpleName(), TradeTipsLogic.getInstance());
        SecurityLogic.getInstance();
        // The listener is attached before init() so AccountInfoLogic is already in place when user
        // state loads.
        UserLogic.getInstance().registerUserLogicListener(AccountInfoLogic.getInstance());
        UserLogic.getInstance().init();
        closePay();
        startService();
    }

    /**
     * Starts an AV context only for a signed-in user (uid above zero), using the numeric uin as
     * identifier and imsign as signature; the result comes back as ACTION_START_CONTEXT_COMPLETE
     * rather than as a return value.
     */
    public void initIMSdk() {
        QavsdkControl mQavsdkControl = ((RentApp) App.getApp()).getQavsdkControl();

        if (UserLogic.getInstance().getUid() > 0 && mQavsdkControl !=null) {
            PersonalUser personalUser = AccountInfoLogic.getInstance().getUser();
            QLog.d(this, "initIMSdk  uin:" + personalUser.uin);
            mQavsdkControl.startContext(personalUser.uin.toString(), personalUser.imsign);
        }
    }

    /**
     * Asks the SDK to close the context; completion arrives as ACTION_CLOSE_CONTEXT_COMPLETE,
     * which clears the success flag.
     */
    public void stopIMSdk() {
        QavsdkControl mQavsdkControl = ((RentApp) App.getApp()).getQavsdkControl();
        if(mQavsdkControl !=null) {
            QLog.d(this, "stopIMSdk");
            mQavsdkControl.stopContext();
        }
    }

    public static RentApp getRentApp() {
        return (RentApp) App.getApp();
    }

    @Override
    public void onTerminate() {
        // mBroadcastReceiver is set when the instance is built, so after onCreate registered it
        // this check passes and it is unregistered.
        if (mBroadcastReceiver != null) {
            this.unregisterReceiver(mBroadcastReceiver);
        }
        helper.uninit();
        if (mQavsdkControl != null) {
            mQavsdkControl.stopContext();
            QLog.d(this,"mQavsdkControl.stopContext();");
        }
        super.onTerminate();
    }


    /**
     * Subscribes the receiver to start-complete, close-complete and incoming-invite actions.
     */
    private void initBroadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE");
        intentFilter.addAction("com.tencent.avsdk.ACTION_RECV_INVITE");

        this.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Created by the field initializer when the application object is built, before onCreate, so
     * it already exists when initBroadReceiver registers it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            QLog.d("RentApp", "WL_DEBUG onReceive action = " + action);
            QLog.d("RentApp", "WL_DEBUG ANR RentApp onReceive action = " + action + " In");
            if (action.equals("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE")) {
                // A missing extra defaults to 0, so a start broadcast without an error code is
                // treated as success.
                int mLoginErrorCode = intent.getIntExtra("av_error_result",0);
                if( mLoginErrorCode == 0 ) {
                    setInitAvSuccess(true);
                    QLog.d("RentApp","IM SKD init success.");
                    UserInfoManagerNew.getInstance().getGroupListFromServer();
                    // Black-list loading runs on a worker thread 1500 ms later, after the
                    // group-list request has started.
                    ThreadManager.getInstance().runOnWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            UserInfoManagerNew.getInstance().getBlackListFromServer();
                        }
                    }, 1500);
                    // Recent-list refresh is dispatched on the UI thread after 500 ms.
                    ThreadManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiObserverManager.getInstance().dispatchEvent("local.freshRecentList", true, null, null);
                        }
                    }, 500);
                }else{
                    setInitAvSuccess(false);
                    // Each failed start schedules another initIMSdk call 200 ms later, so sign-in
                    // is retried on every failure report.
                    ThreadManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            QLog.d("RentApp","again initIMSdk");
                            initIMSdk();
                        }
                    }, 200);
                    QLog.d("RentApp","initIMSdk error.");
                }
            }else if( action.equals("com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE")){
                setInitAvSuccess(false);
            } else if (action.equals("com.tencent.avsdk.ACTION_RECV_INVITE")) {
                QLog.d("RentApp", "收到Av邀请");
                // Invites that arrive while no activity is recorded as current are dropped.
                if (App.CurrentActivity == null) {
                    return;
                }
                // The peer identifier is the same numeric uin string used in initIMSdk, so it is
                // parsed as a long to look up the nickname; if no info is found the default
                // display name stays.
                RentSimpleUserInfo userInfo = ImLogic.getInstance().getSimpleUserInfo(Long.parseLong(mQavsdkControl.getPeerIdentifier()));
                String userName = "未知用户";
                if (userInfo != null) {
                    userName = userInfo.nick;
                }
                Intent avIntent = new Intent(App.getApp(), AvActivity.class);
                avIntent.putExtra("identifier", mQavsdkControl.getPeerIdentifier());
                avIntent.putExtra("selfidentifier", mQavsdkControl.getSelfIdentifier());
                avIntent.putExtra("isVideo", intent.getBooleanExtra("isVideo", false));
                avIntent.putExtra("isReceiveInvite", true);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                avIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Foreground.get().isForeground()) {
                    //处于前台
                    App.getApp().startActivity(avIntent);
                } else {
                    //处于后台
                    App.getApp().showNotification(userName, "通话请求", 12, avIntent);
                }

            }

            QLog.d("RentApp", "WL_DEBUG ANR RentApp onReceive action = " + action + " Out");
        }
    };

    public synchronized void setInitAvSuccess(boolean success) {
        initAVSuccess = success;
    }

    public String getUserName() {
        // While the field is null, which holds unless something assigns it, the name comes from
        // IMData.
        return userName == null ? imdata.getUserName() : userName;
    }

    public String getUserSig() {
        // Same fallback as getUserName, using the password stored in IMData as the signature.
        return userSig == null ? imdata.getPassword() : userSig;
    }


    public boolean getTestEnvSetting() {
        return imdata.getTestEnvSetting();
    }

    public QavsdkControl getQavsdkControl() {
        return mQavsdkControl;
    }
}
