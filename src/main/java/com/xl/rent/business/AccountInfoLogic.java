/*
 * Keeps the signed-in user's account profile in memory, restores it from the stored session, and
 * writes it back there. Each request method sends one account command through serverApi. Its
 * callback passes the matching reply to a handler that, on ret 0, replaces mAccountData with the
 * server's copy and saves it through saveUserInfoToLocal. The handler then dispatches UI events
 * whether or not the call succeeded. onSwitchToNewSession drives the lifecycle: it reloads on app
 * start and login, and clears and notifies on logout.
 */
package com.xl.rent.business;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.local.Session;
import com.fennolin.renter.proto.AccountDataReq;
import com.fennolin.renter.proto.AccountDataResp;
import com.fennolin.renter.proto.PersonalUser;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.UpdateAccountDataReq;
import com.fennolin.renter.proto.UpdateAccountDataResp;
import com.fennolin.renter.proto.UpdateIcomReq;
import com.fennolin.renter.proto.UpdateIcomResp;
import com.fennolin.renter.proto.UpdateNickNameReq;
import com.fennolin.renter.proto.UpdateNickNameResp;
import com.xl.rent.App;
import com.xl.rent.RentApp;
import com.xl.rent.act.MainActivity;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

import java.io.IOException;
import java.util.HashMap;

import okio.ByteString;

public class AccountInfoLogic extends BaseLogic implements CmdConst,
		IUserLogicListener {
	private static AccountInfoLogic sIns;
	/**
	 * Cached profile. It is null until it is loaded from the session or fetched, after a failed
	 * parse, and after logout. Every successful reply overwrites it as a whole object.
	 */
	private PersonalUser mAccountData;

	/**
	 * Lazy singleton with double-checked creation. The constructor reads the stored session, so
	 * the first call does that work on the calling thread.
	 */
	public static AccountInfoLogic getInstance() {
		if (sIns == null) {
			synchronized (UserLogic.class) {
				if (sIns == null)
					sIns = new AccountInfoLogic();
			}
		}
		return sIns;
	}

	private AccountInfoLogic() {
		this.loadUserFromSp();
	}

	/**
	 * Does nothing when no profile is cached. Any exception is logged and swallowed, so after a
	 * failed save the in-memory copy is newer than the stored one.
	 */
	public synchronized void saveUserInfoToLocal() {
		try {
			if (mAccountData != null) {
				getInstance().saveUserInfo(mAccountData);
			}
		} catch (Exception e) {
			QLog.d(this, "saveUserInfoToLoacl error!");
		}
	}

	public void getAccountData() {
		AccountDataReq req = new AccountDataReq();
		serverApi.sendCmd(ACCOUNT_AccountData, req, new INetCallback() {

			@Override
			public void onResp(Request req, Packet resp) {
				Packet pack = req.packet;
				// The callback checks the request's own command before handling it, so only the
				// reply to ACCOUNT_AccountData reaches onGetAccountData.
				if (pack.cmd.equals(ACCOUNT_AccountData)) {
					onGetAccountData(req, resp);
				}
			}

		});
	}

	/**
	 * Follows the same send-and-route pattern as getAccountData. The reply's accountData replaces
	 * the whole cached profile, not just the fields the request changed.
	 */
	public void updateAccountData(UpdateAccountDataReq req) {
		serverApi.sendCmd(ACCOUNT_UpdateAccountData, req, new INetCallback() {

			@Override
			public void onResp(Request req, Packet resp) {
				Packet pack = req.packet;
				if (pack.cmd.equals(ACCOUNT_UpdateAccountData)) {
					onUpdateAccountData(req, resp);
				}
			}

		});
	}

	public void updateNickName(UpdateNickNameReq req) {
		serverApi.sendCmd(ACCOUNT_UpdateNickName, req, new INetCallback() {

			@Override
			public void onResp(Request req, Packet resp) {
				Packet pack = req.packet;
				if (pack.cmd.equals(ACCOUNT_UpdateNickName)) {
					onUpdateNickName(req, resp);
				}
			}

		});
	}

	public void updateIcon(UpdateIcomReq req) {
		serverApi.sendCmd(ACCOUNT_UpdateIcon, req, new INetCallback() {

			@Override
			public void onResp(Request req, Packet resp) {
				Packet pack = req.packet;
				if (pack.cmd.equals(ACCOUNT_UpdateIcon)) {
					onUpdateIcon(req, resp);
				}
			}

		});
	}

	private void onGetAccountData(Request req, Packet resp) {
		// Only a zero ret parses the body and updates the cache; a failed call keeps the previous
		// profile.
		if (resp.ret == 0) {
			AccountDataResp accountDataResp = serverApi.getResp(resp,
					AccountDataResp.class);
			QLog.d(this, accountDataResp.toString());
			mAccountData = accountDataResp.accountData; // 返回的accoundata覆盖本地缓存
			saveUserInfoToLocal();
		}
		// Both events fire even on failure, carrying the success flag and the server error. The
		// second one is the shared signal that the profile may have changed.
		UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0,
				resp.error, null);
		UiObserverManager.getInstance().dispatchEvent(
				"local.NotifyAccountDataChanged", resp.ret == 0, resp.error,
				null);
	}

	private void onUpdateAccountData(Request req, Packet resp) {
		if (resp.ret == 0) {
			UpdateAccountDataResp updateAcccountDataResp = serverApi.getResp(
					resp, UpdateAccountDataResp.class);
			mAccountData = updateAcccountDataResp.accountData; // 返回的accoundata覆盖本地缓存
			QLog.d(this, mAccountData.toString());
			saveUserInfoToLocal();
		}
		UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0,
				resp.error, null);
		UiObserverManager.getInstance().dispatchEvent(
				"local.NotifyAccountDataChanged", resp.ret == 0, resp.error,
				null);
	}

	private void onUpdateNickName(Request req, Packet resp) {
		if (resp.ret == 0) {
			UpdateNickNameResp updateNickNameResp = serverApi.getResp(resp,
					UpdateNickNameResp.class);
			mAccountData = updateNickNameResp.accountData;
			QLog.d(this, mAccountData.toString());
			saveUserInfoToLocal();
		}
		// Here only the command's own event is dispatched; local.NotifyAccountDataChanged is not
		// sent.
		UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0,
				resp.error, null);
	}

	private void onUpdateIcon(Request req, Packet resp) {
		if (resp.ret == 0) {
			UpdateIcomResp updateNickNameResp = serverApi.getResp(resp,
					UpdateIcomResp.class);
			mAccountData = updateNickNameResp.accountData;
			QLog.d(this, mAccountData.toString());
			saveUserInfoToLocal();
		}
		UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0,
				resp.error, null);
		UiObserverManager.getInstance().dispatchEvent(
				"local.NotifyAccountDataChanged", resp.ret == 0, resp.error,
				null);
	}

	@Override
	public void onSwitchToNewSession(Session session, String changeReason,
			String detailChangeReason) {
		QLog.d(this, "onSwitchToNewSession  " + session + " reason:"
				+ changeReason);
		// On app start the stored profile is reloaded first. The network fetch and IM setup are
		// posted to the UI thread with no delay, and run only when a positive user id exists.
		if ("appStart".equals(changeReason)) {
			loadUserFromSp();
			ThreadManager.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (UserLogic.getInstance().getUid() > 0) {
						AccountInfoLogic.getInstance().getAccountData();
						RentApp.getRentApp().initIMSdk();
					}
				}
			}, 0);
		} else if ("logout".equals(changeReason)) {
			UiObserverManager.getInstance().dispatchEvent(
					"local.NotifyAccountOnlineChanged", false, null, null);
			// Cleared so getUser returns null after logout. The return skips the login branch
			// below.
			mAccountData = null;
			logoutAndStart(detailChangeReason);
			return;
		} else if ("login".equals(changeReason)) {
			// On login, TradeTipsLogic is registered with MsgLogic under its simple class name
			// before online status is announced and the profile is reloaded.
			MsgLogic.getInstance().registerHandler(
					TradeTipsLogic.class.getSimpleName(),
					TradeTipsLogic.getInstance());
			UiObserverManager.getInstance().dispatchEvent(
					"local.NotifyAccountOnlineChanged", true, null, null);
			loadUserFromSp();
			// The follow-up work runs only for a positive user id: trade tips status, a
			// recent-list refresh, IM startup, and a user_login analytics event carrying the uin
			// and channel.
			if (UserLogic.getInstance().getUid() > 0) {
				TradeTipsLogic.getInstance().getTradeTipsStatus();
				UiObserverManager.getInstance().dispatchEvent(
						"local.freshRecentList", true, null, null);
				RentApp.getRentApp().initIMSdk();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uin", UserLogic.getInstance().getUidStr());
				params.put("channel", RentApp.getRentApp().getChannel());
				MobclickAgent.onEventValue(App.getApp(), "user_login", params,
						0);
			}
		}
	}

	/**
	 * 退出登录；被踢下线时，前台回到主页，后台发出通知
	 * 
	 * @param reason
	 */
	public void logoutAndStart(String reason) {
		// Only the reason kick shows anything. In the foreground it broadcasts local.logout,
		// returns to the main screen and shows a toast. In the background it broadcasts the same
		// event and posts a notification whose intent opens MainActivity in a fresh task. The IM
		// SDK is stopped for every reason.
		if (App.getApp().isForeground()) {
			if ("kick".equals(reason)) {
				UiObserverManager.getInstance().dispatchEvent(
						"local.logout", true, null, null);
				startMain();
				App.showToast("您的账户在其他设备登录了");
			}
		} else {
			QLog.d("logoutAndStart", "not is Foreground");
			if ("kick".equals(reason)) {
				UiObserverManager.getInstance().dispatchEvent(
						"local.logout", true, null, null);
				Intent intent = new Intent(App.getApp(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				App.getApp().showNotification("示例应用", "您的账户在其他设备登录了", 10, intent);
			}
		}
		RentApp.getRentApp().stopIMSdk();
	}

	public void startMain() {
		// The activity is started from the application context, which requires
		// FLAG_ACTIVITY_NEW_TASK. FLAG_ACTIVITY_CLEAR_TASK removes the existing activities so
		// MainActivity becomes the task root.
		Intent in = new Intent(App.getApp(), MainActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		App.getApp().startActivity(in);
	}
	/**
	 * Returns the shared cached object, possibly null. Callers see later replacements only by
	 * calling again.
	 */
	public  PersonalUser getUser(){
		return mAccountData;
	}

	/**
	 * Builds a new session from the previous one with only its user field replaced by the
	 * profile's serialized bytes.
	 */
	public synchronized void saveUserInfo(PersonalUser user) {
		// Read and written under the session's lock, so a logout on another thread cannot fall
		// between the two and be undone by saving the old session back.
		synchronized (SecurityLogic.getInstance()) {
			Session prevSession = SecurityLogic.getInstance().getSession();
			Session session = new Session.Builder(prevSession).user(
					ByteString.of(user.toByteArray())).build();
			SecurityLogic.getInstance().saveSessionInfo(session);
		}
	}

	/**
	 * Parses the session's user bytes with Wire. A missing session or user field leaves
	 * mAccountData untouched, while a parse error sets it to null.
	 */
	private void loadUserFromSp() {
		Session session = SecurityLogic.getInstance().getSession();
		if (session != null && null != (session.user)) {
			try {
				mAccountData = wire.parseFrom(session.user.toByteArray(),
						PersonalUser.class);
			} catch (IOException e) {
				e.printStackTrace();
				mAccountData = null;
			}
		}
	}
	/**
	 * mAccountData must be non-null here; otherwise the first field access throws
	 * NullPointerException.
	 */
	public RentSimpleUserInfo getRentSimpleUserInfo(){
		RentSimpleUserInfo rentSimpleUserInfo=new RentSimpleUserInfo.Builder()
		.uin(mAccountData.uin)
		.nick(mAccountData.nickName)
		.headUrl(mAccountData.icon)
		.phone(mAccountData.phone)
		.gender(mAccountData.gender)
		.occupation(mAccountData.occupation)
		.age(mAccountData.age)
		.constellation(mAccountData.constellation)
		.education(mAccountData.education)
		.marriage(mAccountData.marriage)
		.build();
		return rentSimpleUserInfo;
	}
}
