/*
 * Builds the settings screen. It shows the app version, opens the password-change and web screens,
 * logs out, and lets the server IP be edited. The visibility of a hidden test panel toggles after
 * a run of quick taps, counted in onClick through lastClickVerTime and clickCount. initView
 * registers the click targets and initData fills in the version text.
 */
package com.xl.rent.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.PushAct;
import com.xl.rent.act.own.info.ChangePwdAct;
import com.xl.rent.business.UserLogic;
import com.xl.rent.net.NetEngine;
import com.xl.rent.web.WebEntry;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTVVersions;
    private TextView mTVExit;
    /**
     * Time of the previous tap, in milliseconds; starting at 0 means the first tap never counts as
     * quick.
     */
    private long lastClickVerTime = 0;
    /**
     * Counts quick taps; slow taps neither add to it nor reset it, so it returns to 0 only after
     * the panel toggles.
     */
    private int clickCount = 0;
    private LinearLayout mLLTestBtn;
    private RelativeLayout mRLTVersion;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_setting, null);
        RelativeLayout mRLSetPwd = (RelativeLayout) view.findViewById(R.id.rl_setPwd);
        RelativeLayout mRLShare = (RelativeLayout) view.findViewById(R.id.rl_share);
        mTVVersions = (TextView) view.findViewById(R.id.tv_versions);
        mTVExit = (TextView) view.findViewById(R.id.tv_exit);
        mLLTestBtn = (LinearLayout) view.findViewById(R.id.ll_testbtn);
        mRLTVersion = (RelativeLayout) view.findViewById(R.id.rl_share);
        // Clicks on this row reach onClick under R.id.rl_share and drive the tap counter.
        mRLTVersion.setOnClickListener(this);
        mRLSetPwd.setOnClickListener(this);
        mTVExit.setOnClickListener(this);
        view.findViewById(R.id.msg_test).setOnClickListener(this);
        view.findViewById(R.id.bt_setip).setOnClickListener(this);

        View wv = view.findViewById(R.id.webview);
        // Opens WebEntry from its own listener rather than through onClick.
        wv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), WebEntry.class);
                startActivity(in);
            }
        });

        return view;
    }

    @Override
    protected void initData() {
        try {
            PackageManager pm = mActivity.getPackageManager();
            // Looks up this app's own package; flag 0 requests no extra data.
            PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(), 0);
            int versionCode = pi.versionCode;
            String versionName = pi.versionName;
            mTVVersions.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version text keeps its layout value.
            e.printStackTrace();
        }
    }


    @Override
    public void onEvent(String eventName, boolean succ, String errInfo, Object[] args) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_share:
                // Example: taps at 0, 1, 2, 3, 4, 5 and 6 seconds each land within 2000 ms of the
                // previous one, except the first. The seventh tap therefore brings clickCount to 6
                // and toggles the panel.
                if (System.currentTimeMillis() - lastClickVerTime <= 2000) {
                    clickCount++;
                }
                // Updated on every tap, so the 2000 ms window runs from the latest tap, not the
                // first.
                lastClickVerTime = System.currentTimeMillis();
                if (clickCount >= 6) {
                    if (mLLTestBtn.getVisibility() == View.VISIBLE) {
                        // INVISIBLE keeps the panel's space in the layout while it is hidden.
                        mLLTestBtn.setVisibility(View.INVISIBLE);
                    } else {
                        mLLTestBtn.setVisibility(View.VISIBLE);
                    }
                    clickCount = 0;
                }
                break;
            case R.id.msg_test://消息测试
                Intent intent = new Intent(mActivity, PushAct.class);
                startActivity(intent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.bt_setip:
                setIp();
                break;
            case R.id.rl_setPwd:
                //设置密码
                Intent intent1 = new Intent(mActivity, ChangePwdAct.class);
                startActivity(intent1);

                break;
            // Logs out through UserLogic with the tag "ui"; what happens next is left to
            // logoutAndStart.
            case R.id.tv_exit:
                //退出登录
                UserLogic.getInstance().logoutAndStart("ui");

                break;
            default:
                break;
        }

    }

    private void setIp() {
        AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
        final EditText et = new EditText(mActivity);
        // The field starts out filled with the IP that NetEngine currently uses.
        et.setText(NetEngine.getInstance().getIp());
        // A null listener means the cancel button only dismisses the dialog.
        b.setView(et).setNegativeButton("取消", null)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only blank input is rejected; any other text is trimmed and stored as
                        // is, with no format check.
                        if (et.getText().toString().trim().equals("")) {
                            App.showToast("IP格式不对");
                        } else {
                            NetEngine.getInstance().setIp(et.getText().toString().trim());
                        }

                    }
                }).create().show();
    }
}
