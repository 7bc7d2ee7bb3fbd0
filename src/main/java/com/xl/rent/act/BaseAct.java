/*
 * Base for the app's activities. onCreate registers with the UiObserverManager singleton for the
 * event names from monitorEvents, and onDestroy unregisters them, so a subclass overrides
 * monitorEvents and onEvent to receive results. Resume and pause are reported to MobclickAgent,
 * the resumed activity is stored in App.CurrentActivity, and onStop hides the soft keyboard. It
 * keeps one progress dialog at a time and offers toast helpers. Title bar callbacks are empty
 * except backClick, which finishes the activity.
 */
package com.xl.rent.act;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.xl.rent.App;
import com.xl.rent.business.CmdConst;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.IUiObserver;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.util.SystemStatusManager;
import com.xl.rent.view.TitleBar;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 所有UI Activity 的基类
 */
public class BaseAct extends SwipeBackActivity implements IUiObserver,TitleBar.IconOnClickListener,
        CmdConst {
    /**
     * Holds the single progress dialog; showProgress replaces it and dismissProgress closes it,
     * but the field keeps the dismissed dialog afterwards.
     */
    Dialog progressDiaglog;

    @Override
    public void onEvent(String event, boolean ret, String errInfom, Object[] data) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        QLog.d(this, "onCreate");
        super.onCreate(savedInstanceState);

        // monitorEvents is called while the subclass's onCreate is still inside super, so an
        // override must not rely on fields the subclass sets later in onCreate.
        UiObserverManager.getInstance().registerEvent(monitorEvents(), this);

    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }


    /**
     * On API 19 and above it sets the translucent status flag; on every level it then enables
     * status bar tinting with resource id 0.
     */
    public void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }

        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//通知栏所需颜色
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Overwritten on each resume, so it points to the most recently resumed activity; pause
        // does not clear it.
        App.CurrentActivity = this;
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        closeKeyboard(getWindow().getDecorView());
    }


    @Override
    protected void onDestroy() {
        QLog.d(this, "onDestroy");
        super.onDestroy();
        // monitorEvents is called a second time here, so unregistering matches registration only
        // when it returns the same names both times.
        UiObserverManager.getInstance().unregisterEvent(monitorEvents(), this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void finish() {
        super.finish();
    }


    public void startRpcCall() {

    }

    /**
     * Default of no events: a subclass that does not override this gets nothing through onEvent.
     */
    public String[] monitorEvents() {
        String[] monitors = new String[] {};
        return monitors;
    }


    @Override
    public void icon1Click() {

    }


    @Override
    public void backClick() {
        BaseAct.this.finish();
    }


    @Override
    public void icon2Click() {

    }


    @Override
    public void leftIconClick() {

    }

    /**
     * Hides the soft keyboard for the window that holds the given view, using the HIDE_NOT_ALWAYS
     * flag.
     */
    public void closeKeyboard(View touch){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(touch.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showProgress(String content){
        // Any earlier dialog is dismissed first, so two calls in a row leave only the latest
        // message on screen.
        if(progressDiaglog!=null){
            progressDiaglog.dismiss();
        }
        progressDiaglog = ProgressDialog.show(this,
                null,content);
        // Cancelable, so the back key can close the dialog while a request is still pending.
        progressDiaglog.setCancelable(true);
    }

    public void dismissProgress(){
        if(progressDiaglog!=null){
            progressDiaglog.dismiss();
        }
    }

    public void showProgress(int contentResId){
        showProgress(getString(contentResId));
    }

    public void showToast(String str){
        App.showToast(str);
    }

    public void showToast(int strResId){
        App.showToast(getString(strResId));
    }

}
