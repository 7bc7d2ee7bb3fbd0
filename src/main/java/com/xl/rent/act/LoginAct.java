/*
 * Login screen that signs in with a phone number and SMS code, or through WeChat. onCreate sends
 * the user straight to MainActivity when UserLogic already holds a uid above 0. Otherwise it
 * builds the views, restores the last phone from shared preferences and sets up UmengUtil.
 * Requests go through the UserLogic and WeixinAuthLogic singletons, and their results return as
 * the "account.sendMsg", "account.login" and "account.checkOpenid" events handled in onEvent. Two
 * text watchers share the emptiness flags that enable the login button, and a 60-second TimeCount
 * locks the get-code button after a code request.
 */
package com.xl.rent.act;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.avsdk.control.QavsdkControl;
import com.fennolin.common.proto.ActionType;
import com.xl.rent.App;
import com.xl.rent.BuildConfig;
import com.xl.rent.R;
import com.xl.rent.RentApp;
import com.xl.rent.RunProfile;
import com.xl.rent.act.own.info.BindPhoneAct;
import com.xl.rent.business.CollectLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.business.WeixinAuthLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.util.UmengUtil;
import com.xl.rent.util.Util;
import com.xl.rent.web.WebEntry;

import java.util.HashSet;
import java.util.Set;

/**
 * @ClassName: LoginAct
 * 登录界面
 */

public class LoginAct extends RentBaseAct implements View.OnClickListener {
    private UmengUtil shareUtil;
    private TextView mBtLogin;
    private RelativeLayout mRLLoginWeixin;
    private EditText mETPhone;
    private EditText mETMsgCode;
    private Button mBTGetCode;
    private TimeCount mTime;
    //是否非空
    private boolean isNotEmptyPhone = false;
    /**
     * Set by the text watchers; both this flag and isNotEmptyPhone must be true for the login
     * button and the login click.
     */
    private boolean isNotEmptyCode = false;
    private TextView mTvUseProtocol;
    private SharedPreferences sp;
    /**
     * Preferences key for the last phone used; initView prefills the phone field from it and login
     * writes it before sending.
     */
    public static final String BeforeAccount = "beforeAccount";
    /** 返回标志（从其他界面跳转过来时，需要返回时请求该值） */
    public static final String Return_Back = "return_back";
    /**
     * When true, a successful login returns RESULT_OK to the caller instead of opening
     * MainActivity.
     */
    private boolean returnBack = false;
    /** 是否需要绑定手机号  */
    public static final String IsNeedBindPhone = "isNeedBindPhone";
    private boolean isNeedBindPhone;
    private QavsdkControl mQavsdkControl;
    /**
     * Numbers whose received code is filled in and submitted automatically; initTestData adds them
     * only outside release builds.
     */
    private Set<String> testPhone = new HashSet<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);//取消页面间的切换动画
        Intent intent = getIntent();
        returnBack = intent.getBooleanExtra(Return_Back, false);
        isNeedBindPhone = intent.getBooleanExtra(IsNeedBindPhone, false);
        setContentView(R.layout.act_login);
        // setContentView has already run, so the layout is inflated even when the screen is
        // skipped; on that path sp, shareUtil and the listeners stay unset.
        if(UserLogic.getInstance().getUid()>0){
            startMain();
            finish();
        } else {
            sp = App.getApp().getSp();
            initView();
            // 微信登录
            shareUtil = new UmengUtil();
            shareUtil.initLogin(this);
            mQavsdkControl = ((RentApp)getApplication()).getQavsdkControl();
            initTestData();
        }
    }
    private void initTestData() {
        // In a release build the set stays empty, so the automatic fill in onEvent never triggers.
        if (!BuildConfig.BUILD_TYPE.equals("release")){
            testPhone.add("17112345678");
            testPhone.add("17122345678");
            testPhone.add("17132345678");
            testPhone.add("17142345678");
            testPhone.add("17152345678");
            testPhone.add("17112345679");
            testPhone.add("17100000001");
            testPhone.add("17100000002");
            testPhone.add("13000000000");
        }
    }
    /**
     * 初始化View
     */
    void initView() {
        mETPhone = (EditText) findViewById(R.id.et_phone);
        mETMsgCode = (EditText) findViewById(R.id.et_code);
        mBTGetCode = (Button) findViewById(R.id.bt_get_code);
        mBtLogin = (TextView) findViewById(R.id.tv_login);
        mTvUseProtocol = (TextView) findViewById(R.id.tv_protocol);
        mRLLoginWeixin = (RelativeLayout) findViewById(R.id.rl_login_weixin);
        // Uses an empty string when no phone has been saved yet.
        mETPhone.setText(sp.getString(BeforeAccount,""));

        mRLLoginWeixin.setOnClickListener(this);
        mBTGetCode.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        mTvUseProtocol.setOnClickListener(this);
        listenTextChange();
    }

    /**
     * 注销微信登录
     *
     * @param view
     */
    public void weixinLogout(View view) {

        shareUtil.weixinLogout();
    }

    /**
     * 跳转到MainActivity
     */
    void startMain() {
        Intent in = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so pressing back in
        // MainActivity does not return to this screen.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in); //启动MainActivity

        finish();
    }

    /**
     * 获取验证码
     */
    public void getMsgCode() {
        // Checks only for emptiness; onClick has already run validatePhone before calling this.
        String mPhone = mETPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            App.showToast("手机号码不能为空!");
        } else {
            mTime =
                    new TimeCount(60000, 1000);//构造CountDownTimer对象
            mTime.start();//开始计时
            // The timer starts before the request is sent, so the button stays locked for the full
            // countdown whatever the result; the reply arrives as the account.sendMsg event.
            UserLogic.getInstance().getMsgCode(mPhone, ActionType.Start, "account.sendMsg");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_code://获取验证码
                String mPhone = mETPhone.getText().toString().trim();
                // validatePhone shows its own toast on failure, so a bad number only leaves the
                // keyboard open and sends nothing.
                if(validatePhone(mPhone)){
                    closeKeyboard(mETPhone);
                    getMsgCode();
                }
                break;
            case R.id.tv_login://登录
                closeKeyboard(mETPhone);
                // The watchers already make the button unclickable when either field is empty;
                // this check is a second guard.
                if (isNotEmptyPhone && isNotEmptyCode) {
                    login();
                }
                break;
            case R.id.tv_protocol:
                goWebUseProtocol();
                break;
            case R.id.rl_login_weixin://微信登录
                // Requires the com.tencent.mm package to be installed; the answer from
                // checkBindPhone arrives as the account.checkOpenid event.
                if(!new Util().checkApkExist(this,"com.tencent.mm")){
                    App.showToast("您还没有安装微信!");
                } else {
                    showProgress("跳转中...");
                    WeixinAuthLogic.getInstance().checkBindPhone(this);
                }
                break;
        }
    }

    /**
     * Checks run in order: empty phone, then length and format through validatePhone, then empty
     * code; only when all pass is the phone saved and the request sent.
     */
    void login() {
        String mPhone = mETPhone.getText().toString().trim();
        String code = mETMsgCode.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            App.showToast("账号不能为空!");
        } else if(validatePhone(mPhone)){
            if (TextUtils.isEmpty(code)) {
                App.showToast("验证码不能为空!");
            } else {
                showProgress(R.string.logining);
                // commit writes synchronously, so the phone is stored before the login request
                // goes out.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString(BeforeAccount,mPhone);
                edit.commit();
                UserLogic.getInstance().loginWithCode(mPhone, code, 0, "account.login");
            }
        }
    }

    /**
     * Length is tested first, so a 10-digit input gets the length message rather than the format
     * one; Util.isPhone decides the format only for 11 characters.
     */
    private boolean validatePhone(String phone){
        boolean result = false;
        if(phone.length()!=11){
            App.showToast(R.string.phone_length_error);
        } else if(!Util.isPhone(phone)){
            App.showToast(R.string.phone_format_error);
        } else {
           result = true;
        }
        return result;
    }

    @Override
    public String[] monitorEvents() {
        // BaseAct registers these names; onEvent compares against the same strings.
        return new String[]{"account.login", "account.sendMsg","account.checkOpenid"};
    }


    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if (event.equals("account.login")) {
            dismissProgress();
            QLog.d(this, "login result " + ret);
            if (ret) {
                // Clears the third-party session after any successful login, by phone or by
                // WeChat.
                shareUtil.weixinLogout();
                if (returnBack) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    startMain();
                    finish();
                }
                // finish only schedules closing, so the favourite-room query and the
                // notify_all_updata broadcast still run in this callback.
                CollectLogic.getInstance().queryAllCollectRoomIds();
                UiObserverManager.getInstance().dispatchEvent("notify_all_updata", true, "",
                        null);
            } else {
                App.showToast(errInfo);
            }
        } else if (event.equals("account.sendMsg")) {
            // Reacts only when this activity is the top one, so a code result delivered while
            // another screen is on top is ignored here.
            if(Util.isTopActivity(this,getClass().getName())){
                if(ret){//发送验证码成功
                    // data[0] carries the code string; for a test number it is copied into the
                    // field and login runs at once, repeating the same phone and code checks.
                    String code = (String)data[0];
                    if(testPhone!=null && testPhone.contains(mETPhone.getText().toString().trim())){
                        mETMsgCode.setText(code);
                        login();
                    }
                    App.showToast("获取验证码成功,请注意查收!");
                } else {
                    App.showToast("验证码获取失败!");
                }
            }
        } else if ("account.checkOpenid".equals(event)){
            if(ret){
                boolean isPhone = false;
                // Null or empty data counts as no bound phone and leads to BindPhoneAct.
                if(data!=null && data.length>0){
                    isPhone = (boolean)data[0];
                }
                if(!isPhone){
                    // Request code 100 is matched in onActivityResult, which then finishes this
                    // screen.
                    startActivityForResult(new Intent(this,BindPhoneAct.class),100);
                } else {
                    showProgress(R.string.logining);
                    // The phone is already bound, so login goes through a new WeixinAuthLogic
                    // instance with null arguments before the third-party session is cleared.
                    new WeixinAuthLogic().weixinLogin(this,null,null);
                    shareUtil.weixinLogout();
                }
            }
        }
    }

    /**
     * 跳转网页用户协议
     */
    public void goWebUseProtocol(){
        Intent intent = new Intent(this, WebEntry.class);
        intent.putExtra("param_url", RunProfile.Protocol_Url.getVal());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Any result from the bind-phone screen closes this one, whatever resultCode it carries.
        if(requestCode==100){//绑定手机号返回
            finish();
        }
    }

    /**
     * 监听文本变化
     */
    public void listenTextChange() {
        // The login button starts disabled; the watchers enable it only when both fields have
        // text.
        mBtLogin.setSelected(false);
        mBtLogin.setPressed(false);
        mBtLogin.setClickable(false);
        mETPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw length of the phone text, while the code watcher below measures the
                // trimmed phone text.
                if (s.length() > 0) {
                    isNotEmptyPhone = true;
                } else {
                    isNotEmptyPhone = false;
                }
                if (isNotEmptyCode && isNotEmptyPhone) {
                    mBtLogin.setSelected(true);
                    mBtLogin.setPressed(true);
                    mBtLogin.setClickable(true);
                } else {
                    mBtLogin.setSelected(false);
                    mBtLogin.setPressed(false);
                    mBtLogin.setClickable(false);
                }
            }
        });
        mETMsgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the phone flag as well, so each edit in the code field refreshes both
                // flags from the current text.
                if (mETPhone.getText().toString().trim().length() > 0) {
                    isNotEmptyPhone = true;
                } else {
                    isNotEmptyPhone = false;
                }
                if (s.length() > 0) {
                    isNotEmptyCode = true;
                } else {
                    isNotEmptyCode = false;
                }

                if (isNotEmptyCode && isNotEmptyPhone) {
                    mBtLogin.setSelected(true);
                    mBtLogin.setPressed(true);
                    mBtLogin.setClickable(true);
                } else {
                    mBtLogin.setSelected(false);
                    mBtLogin.setPressed(false);
                    mBtLogin.setClickable(false);
                }
            }
        });
    }

    /**
     * Locks the get-code button: onTick keeps it unclickable and selected with a countdown label,
     * and onFinish restores the label and makes it clickable.
     */
    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            mBTGetCode.setText(R.string.get_verification_code);
            mBTGetCode.setClickable(true);
            mBTGetCode.setSelected(false);
            mBTGetCode.setPressed(false);
        }


        @Override
        public void onTick(long millisUntilFinished) {

            mBTGetCode.setClickable(false);
            // Integer division gives whole seconds; for example, 45300 ms left shows 45.
            mBTGetCode.setText((millisUntilFinished ) / 1000 + "s重新获取");
            mBTGetCode.setSelected(true);
            mBTGetCode.setPressed(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        QLog.d("TAG", "执行了");
        dismissProgress();//离开界面时关闭进度框
    }

}
