/*
 * Change-password form. submit trims the three fields and checks them in order, showing a toast
 * for the first check that fails: the old password is empty, the old password differs from the
 * pass stored on AccountInfoLogic's current user, the new or confirm password is empty, or the new
 * and confirm passwords differ. Every comparison uses String.equals, so it is exact and
 * case-sensitive.
 */
package com.xl.rent.act.own.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.fennolin.renter.proto.PersonalUser;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.view.TitleBar;

/**
 * 修改密码界面
 */

public class ChangePwdAct extends RentBaseAct implements View.OnClickListener {

    private TitleBar mTB;
    private EditText mETOldPwd;
    private EditText mETNewPwd;
    private EditText mETConfirmNewPwd;
    private TextView mTVSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        initView();
        initData();
    }

    private void initView() {
        mETOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        mETNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mETConfirmNewPwd = (EditText) findViewById(R.id.et_confirm_new_pwd);
        // The submit control uses the tv_register id from the layout, and onClick matches on that
        // same id.
        mTVSubmit = (TextView) findViewById(R.id.tv_register);
        mTVSubmit.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register://提交
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    public void submit() {
        String mOldPwd = mETOldPwd.getText().toString().trim();
        String mNewPwd = mETNewPwd.getText().toString().trim();
        String mConNewPwd = mETConfirmNewPwd.getText().toString().trim();

        if (TextUtils.isEmpty(mOldPwd)) {
            App.showToast("旧密码不能为空!");
        } else {
            PersonalUser user = AccountInfoLogic.getInstance().getUser();
            // The typed value is trimmed before the comparison, so leading or trailing spaces in
            // the input are ignored, while the stored pass is compared as it is.
            if (!user.pass.equals(mOldPwd)) {
                App.showToast("旧密码不对!");
            } else {
                // Either field being empty gives the same toast, and the equality check below runs
                // only when both are filled.
                if (TextUtils.isEmpty(mNewPwd) || TextUtils.isEmpty(mConNewPwd)) {
                    App.showToast("新密码不能为空!");
                } else {
                    if (!mNewPwd.equals(mConNewPwd)) {
                        App.showToast("两次输入的密码不一致!");
                    }
                }
            }
        }
    }

}
