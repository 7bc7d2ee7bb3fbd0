/*
 * Base for fragments that also receive UI events. onCreate stores the host activity and registers
 * the events from monitorEvents, onCreateView builds the view through initView, onActivityCreated
 * then runs initData, and onDestroy unregisters the same events. It also offers a login gate that
 * opens the login screen when no user id is set.
 */
package com.xl.rent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.LoginAct;
import com.xl.rent.business.CmdConst;
import com.xl.rent.business.LocalCmdConst;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.IUiObserver;
import com.xl.rent.mgr.UiObserverManager;

public abstract class BaseFragment extends Fragment implements CmdConst, IUiObserver, LocalCmdConst {
	protected FragmentActivity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QLog.d(this, "onCreate");
		mActivity = getActivity();
		UiObserverManager.getInstance().registerEvent(monitorEvents(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	/**
	 * 初始化ui
	 */
	protected abstract View initView();

	protected void initData() {

	}

	/**
	 * Called both at registration and at unregistration, so an override must return the same
	 * events each time or some stay registered.
	 */
	public String[] monitorEvents() {
		return new String[]{"account.login"};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		QLog.d(this, "onDestroy");
		UiObserverManager.getInstance().unregisterEvent(monitorEvents(), this);
	}

	/**
	 * Treats a uid above zero as logged in. Otherwise it starts the login screen as a side effect
	 * and returns false, so callers simply skip their action.
	 */
	public boolean isLogin() {
		boolean isLogin = false;
		if (UserLogic.getInstance().getUid() > 0) {
			isLogin = true;
		} else {
			startLogin();
		}
		return isLogin;
	}

	public void startLogin() {
		App.showToast(R.string.not_login_hint);
		Intent intent = new Intent(mActivity, LoginAct.class);
		intent.putExtra("return_back", true);
		startActivity(intent);
	}

}
