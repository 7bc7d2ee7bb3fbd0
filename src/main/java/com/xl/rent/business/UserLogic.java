/*
 * Keeps the signed-in user's identity and drives the account requests: password, SMS-code and
 * third-party logins, SMS-code requests, registration and password reset. Each login callback goes
 * through onLoginResp, which stores the returned token, builds a Session and hands it to
 * onSwitchToNewSession. Depending on the reason string, that method fetches a token and pulls
 * messages (app start), wipes the token, session and pending requests (logout), or saves the
 * session and pulls messages (login). In every case it then rebuilds the per-user database and
 * notifies the one registered listener. The uid is read from SecurityLogic's session on every
 * call, so it changes as soon as saveSessionInfo runs.
 */
package com.xl.rent.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fennolin.common.proto.ActionType;
import com.fennolin.common.proto.ForgetPassReq;
import com.fennolin.common.proto.LoginReq;
import com.fennolin.common.proto.LoginResp;
import com.fennolin.common.proto.LoginWxUserInfo;
import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.RegisterReq;
import com.fennolin.common.proto.RegisterResp;
import com.fennolin.common.proto.SendMsgCodeReq;
import com.fennolin.common.proto.SendMsgCodeResp;
import com.fennolin.common.proto.local.Session;
import com.fennolin.renter.proto.RequestTokenReq;
import com.fennolin.renter.proto.Token;
import com.xl.rent.App;
import com.xl.rent.db.orm.DBContext;
import com.xl.rent.db.orm.DBInterface;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.NetEngine;
import com.xl.rent.net.Request;
import com.xl.rent.util.AndroidUtil;

public class UserLogic extends BaseLogic {

    /**
     * Reason strings passed to onSwitchToNewSession; each one selects a branch there.
     */
    public final static String SWITCH_REASON_LOGOUT = "logout";
    public final static String SWITCH_REASON_LOGIN = "login";
    public final static String SWITCH_REASON_APPSTART = "appStart";

    private static UserLogic sIns = null;
    /**
     * Key for the server token in the app-wide preferences, not in the per-user file from getSp;
     * an empty string means no token.
     */
    public final static String KEY_SP_TOKEN = "sp_token";

    /**
     * Per-user database context, replaced by buildDBContext on every session switch.
     */
    private DBContext dbContext;

    /**
     * singleton mode
     */
    public static UserLogic getInstance() {
        // Checked once without the lock and again inside it, so that two threads that both see
        // null do not both construct an instance.
        if (sIns == null) {
            synchronized (UserLogic.class) {
                if (sIns == null) {
                    sIns = new UserLogic();
                }
            }
        }
        return sIns;
    }

    /**
     * The file name comes from the current uid, e.g. uid 42 gives "user_42"; when nobody is logged
     * in it is "user_0".
     */
    public SharedPreferences getSp() {
        long user = getUid();
        String spKey = "user_" + user;
        return App.getApp().getSharedPreferences(spKey,
                Context.MODE_PRIVATE);
    }

    private UserLogic() {
    }

    /**
     * Replays the persisted session with the app-start reason, so a token fetch and a message pull
     * are scheduled and the database is opened for that user.
     */
    public void init() {
        onSwitchToNewSession(SecurityLogic.getInstance().getSession(),
                SWITCH_REASON_APPSTART, "");
    }

    public void buildDBContext() {
        // The old user's database is closed before the new uid's is opened.
        if (dbContext != null) {
            dbContext.close();
        }
        dbContext = new DBContext(App.getApp(), getInstance().getUid());
    }

    /**
     * Returns 0 when there is no session or its uin is unset; callers treat 0 as logged out.
     */
    public long getUid() {
        long ret = 0L;

        Session cur = SecurityLogic.getInstance().getSession();

        if (cur != null) {
            if (cur.uin != null) {
                ret = cur.uin;
            }
        }

        return ret;
    }

    public String getUidStr() {
        return String.valueOf(getUid());
    }

    /**
     * 注册用户信息侦听器
     */
    private IUserLogicListener listener;

    /**
     * Only one listener is kept; a later registration replaces the earlier one.
     */
    public void registerUserLogicListener(IUserLogicListener profile) {
        this.listener = profile;
    }

    public boolean isLogin() {
        return getUid() > 0L;
    }

    public Session getSession() {
        return SecurityLogic.getInstance().getSession();
    }

    /**
     * Synchronized so that a login response and a logout cannot interleave their session writes
     * and database rebuilds.
     */
    public synchronized void onSwitchToNewSession(final Session session,
                                                  final String reason, String detailReason) {
        QLog.d(this, "onSwitchToNewSession  uin:" + (session != null ? session.uin : null) + " reason:" + reason);

        if ("appStart".equals(reason)) {
            // 应用启动，获取token
            ThreadManager.getInstance().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // requestToken does nothing when the uid is 0, so a cold start without a saved
                    // session sends no token request.
                    getInstance().requestToken("account.getToken");

                    MsgLogic.getInstance().pullMsg();

                }
            }, 0L);

        } else if (SWITCH_REASON_LOGOUT.equals(reason)) {

            // Clears the token with an empty string, the same value getToken returns when the key
            // is missing.
            App.getApp().getSp().edit().putString(KEY_SP_TOKEN, "").commit();

            // The session is cleared first so that getUid returns 0; pending requests are then
            // dropped and every logic instance is reset.
            SecurityLogic.getInstance().saveSessionInfo(null);
            NetEngine.getInstance().clearAllReqs();
            LogicManager.clearAllInstances();// 登出，初始化所有logic

        } else if (SWITCH_REASON_LOGIN.equals(reason)) {

            Session sa = null;
            if (session != null) {
                // Copies the server session and replaces its imei with this device's.
                sa = new Session.Builder(session).imei(
                        AndroidUtil.getIMEI(App.getApp())).build();
            }
            SecurityLogic.getInstance().saveSessionInfo(sa);

            LogicManager.clearAllInstances();

            // Reads the uid from the session just saved, so a null session skips the message pull.
            if (getInstance().getUid() > 0L) {
                // 拉取消息
                ThreadManager.getInstance().runOnWorkerThread(new Runnable() {

                    @Override
                    public void run() {

                        MsgLogic.getInstance().pullMsg();

                    }
                }, 0L);

            }

        }

        // Runs after every branch, so the database opens for the new uid, or for uid 0 after
        // logout.
        getInstance().buildDBContext();

        // The listener receives the session as passed in, not the copy carrying the device imei.
        if (listener != null) {
            listener.onSwitchToNewSession(session, reason, detailReason);
        }

    }

    /**
     * The caller's reason reaches the listener as detailReason; the switch itself always takes the
     * logout branch.
     */
    public void logoutAndStart(String reason) {
        onSwitchToNewSession(null, UserLogic.SWITCH_REASON_LOGOUT, reason);
    }

    public DBInterface getDBInterface() {
        return dbContext.getDbInterface();
    }

    /**
     * Sends only while logged in. On ret 0 the parsed token overwrites the stored one; on any
     * other ret the stored token is left as it is.
     */
    public void requestToken(String cmd) {
        if (getInstance().getUid() > 0L) {
            RequestTokenReq request = new RequestTokenReq.Builder().uid(getInstance().getUid()).build();

            serverApi.sendCmd(cmd, request, new INetCallback() {
                @Override
                public void onResp(Request req, Packet resp) {
                    if (resp.ret == 0) {
                        Token result = serverApi.getResp(resp, Token.class);
                        App.getApp().getSp().edit()
                                .putString(KEY_SP_TOKEN, result.token).commit();
                    }
                }
            });
        }
    }

    public String getToken() {
        String token = App.getApp().getSp().getString(KEY_SP_TOKEN, "");
        return token;
    }

    public void loginWithAccount(String account, String pwd, final String cmd) {
        LoginReq request = new LoginReq.Builder().accountName(account).password(
                pwd).build();

        // Uses the same five-argument sendCmd with 0L and null as the other pre-login requests in
        // this class.
        serverApi.sendCmd(0L, cmd, request, null,
                new INetCallback() {

                    @Override
                    public void onResp(Request req, Packet resp) {
                        onLoginResp(req, resp);
                    }
                });

    }

    /**
     * Sends no third-party user, an empty device token and the app's channel; source is passed
     * through unchanged.
     */
    public void loginWithCode(String account, String code, int source, final String cmd) {
        String channel = App.getApp().getChannel();
        LoginReq request = new LoginReq.Builder()
                .accountName(account)
                .code(code)
                .wxUser(null)
                .source(source)
                .deviceToken("")
                .chanel(channel)
                .build();

        serverApi.sendCmd(0L, cmd, request, null,
                new INetCallback() {

                    @Override
                    public void onResp(Request req, Packet resp) {
                        onLoginResp(req, resp);
                    }
                });

    }

    /**
     * Same request as loginWithCode, but it carries the third-party user info and no channel.
     */
    public void loginWithWeiXin(String account, String code, LoginWxUserInfo wxUserInfo, int source, final String cmd) {

        LoginReq request = new LoginReq.Builder()
                .accountName(account)
                .code(code)
                .wxUser(wxUserInfo)
                .source(source)
                .deviceToken("")
                .build();

        serverApi.sendCmd(0L, cmd, request, null,
                new INetCallback() {

                    @Override
                    public void onResp(Request req, Packet resp) {
                        onLoginResp(req, resp);
                    }
                });
    }

    /**
     * Shared response handler for the three login methods. On ret 0 it switches to the new session
     * before dispatching the success event, so observers already see the new uid. If parsing
     * returns null, the event still reports success but no switch happens. On failure only the
     * event is sent, with resp.ret as its single argument.
     */
    void onLoginResp(Request req, Packet resp) {
        if (resp.ret == 0) {
            LoginResp result = serverApi.getResp(resp, LoginResp.class);
            if (result != null) {
                QLog.d(this, "resp uin:" + result.uin);
                // An empty token in the response keeps the previously stored one.
                if (!TextUtils.isEmpty(result.token)) {
                    App.getApp().getSp().edit().putString(KEY_SP_TOKEN, result.token).commit();
                }

                Session session = new Session.Builder().imei(result.imei)
                        .uin(result.uin).deviceToken(result.deviceToken)
                        .key(result.key).iv(result.iv).user(result.user).build();

                onSwitchToNewSession(session, SWITCH_REASON_LOGIN, "");

            }
            UiObserverManager.getInstance().dispatchEvent(resp.cmd, true, resp.error,
                    new Object[]{resp.ret});
        } else {
            UiObserverManager.getInstance().dispatchEvent(resp.cmd, false, resp.error,
                    new Object[]{resp.ret});
        }


    }


    public void getMsgCode(String phone, ActionType actionType, String cmd) {
        SendMsgCodeReq request = new SendMsgCodeReq.Builder().phone(phone).type(actionType).build();
        serverApi.sendCmd(0L, cmd, request, null,
                new INetCallback() {

                    @Override
                    public void onResp(Request req, Packet resp) {
                        // The response is parsed only when ret is 0. The event reports success only
                        // when ret is 0, and carries the code only when the response parsed.
                        SendMsgCodeResp sendMsgCodeResp = resp.ret == 0
                                ? serverApi.getResp(resp, SendMsgCodeResp.class) : null;
                        // Only failures show a toast, using the server's error text.
                        if (resp.ret != 0) {
                            App.showToast(resp.error);
                        }
                        UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error,
                                new Object[]{sendMsgCodeResp != null ? sendMsgCodeResp.code : null});
                        QLog.d(UserLogic.this, "sendMsgCodeResp received");
                    }
                });
    }

    public void register(String phone, String pwd, String code, String cmd) {
        RegisterReq request = new RegisterReq.Builder().phone(phone).pass(pwd).code(code).build();

        serverApi.sendCmd(0L, cmd, request, null,
                new INetCallback() {

                    @Override
                    public void onResp(Request req, Packet resp) {
                        RegisterResp registerResp = null;
                        if (resp.ret == 0) {
                            registerResp = serverApi.getResp(resp, RegisterResp.class);
                        }
                        // Observers receive only the success flag and the error text; no arguments
                        // are attached.
                        UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, null);
                    }
                });


    }

    public void forgetPwd(String phone, String pwd, String code, String cmd) {
        ForgetPassReq request = new ForgetPassReq.Builder().phone(phone).newPass(pwd).code(code).build();
        serverApi.sendCmd(0L, cmd, request, null,
                new INetCallback() {

                    @Override
                    public void onResp(Request req, Packet resp) {
                        if (resp.ret == 0) {

                        }
                        // As with register, the event carries no arguments.
                        UiObserverManager.getInstance()
                                .dispatchEvent(resp.cmd, resp.ret == 0, resp.error, null);
                    }
                });
    }
}
