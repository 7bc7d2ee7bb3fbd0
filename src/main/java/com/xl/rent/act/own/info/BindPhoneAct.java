/*
 * Lets the user bind a phone number using an SMS code. Two text watchers keep the submit button
 * clickable only while both the phone and code fields hold text. The get-code button validates the
 * number, starts a 60-second countdown and asks UserLogic to send the code. Submitting validates
 * again, passes phone and code to WeixinAuthLogic.weixinLogin, and then waits for the
 * "account.login" event to either close the screen or show the error. The countdown, the watchers
 * and onClick share the button and flag fields of the activity.
 */
package com.xl.rent.act.own.info;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennolin.common.proto.ActionType;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.UserLogic;
import com.xl.rent.business.WeixinAuthLogic;
import com.xl.rent.util.Util;

    public class BindPhoneAct extends RentBaseAct implements View.OnClickListener {
        private EditText mETPhone;
        private EditText mETMsgCode;
        private Button mBTGetCode;
        /**
         * A new countdown replaces this on each code request, and the button it drives stays
         * unclickable while it ticks.
         */
        private TimeCount mTime;
        /**
         * Set by the phone field's watcher. Together with isNotEmptyCode it controls both the
         * submit button's state and whether onClick calls bindPhone.
         */
        private boolean isNotEmptyPhone = false;
        private boolean isNotEmptyCode = false;
        private TextView mBtSubmit;


        @Override
        protected void onCreate( Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_bind_phone);
            initView();
        }


        void initView(){
            mETPhone = (EditText) findViewById(R.id.et_phone);
            mETMsgCode = (EditText) findViewById(R.id.et_code);
            mBTGetCode = (Button) findViewById(R.id.bt_get_code);
            mBtSubmit = (TextView) findViewById(R.id.tv_submit);

            mBTGetCode.setOnClickListener(this);
            mBtSubmit.setOnClickListener(this);

            // Runs last because the watchers and the initial disabled state use mBtSubmit and the
            // two fields found above.
            listenTextChange();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_get_code://获取验证码
                    String mPhone = mETPhone.getText().toString().trim();
                    if(validatePhone(mPhone)){
                        // The keyboard is closed only when the number passes validation; otherwise
                        // validatePhone has already shown a toast.
                        closeKeyboard(mETPhone);
                        getMsgCode();
                    }
                    break;
                case R.id.tv_submit://立即绑定
                    closeKeyboard(mETPhone);
                    closeKeyboard(mETMsgCode);
                    // The flags mirror the watchers, so a tap with an empty field does nothing
                    // here. bindPhone still checks the trimmed text, because a field holding only
                    // spaces also sets its flag.
                    if(isNotEmptyPhone && isNotEmptyCode){
                        bindPhone();
                    }
                    break;
            }
        }

        /**
         * 获取验证码
         */
        public void getMsgCode() {
            String mPhone = mETPhone.getText().toString().trim();
            if (TextUtils.isEmpty(mPhone)) {
                App.showToast("手机号码不能为空!");
                return;
            } else {
                // 60000 ms in total with a 1000 ms interval gives about sixty ticks. The timer
                // starts before the request is sent, so the button is locked whatever the
                // request's outcome.
                mTime = new TimeCount(60000, 1000);
                mTime.start();
                // The third argument matches the "account.sendMsg" name listed in monitorEvents,
                // which is how the reply reaches onEvent.
                UserLogic.getInstance().getMsgCode(mPhone, ActionType.BindPhone,"account.sendMsg");
            }
        }

        /**
         * 立即绑定
         */
        private void bindPhone(){
            String mPhone = mETPhone.getText().toString().trim();
            String code = mETMsgCode.getText().toString().trim();

            if(TextUtils.isEmpty(mPhone)){
                App.showToast("账号不能为空!");
            }else if(validatePhone(mPhone)){//验证手机号码有效性
                if(TextUtils.isEmpty(code)){
                    App.showToast("验证码不能为空!");
                }else {
                    // The progress indicator is dismissed in onEvent when "account.login" arrives,
                    // so it stays visible until that event comes.
                    showProgress(R.string.loading);
                    WeixinAuthLogic.getInstance().weixinLogin(this,mPhone,code);
                }
            }
        }

        @Override
        public String[] monitorEvents() {
            // Names of the events delivered to onEvent for this screen: the login event carries
            // the bind result and the other carries the code-send result.
            return new String[]{"account.login","account.sendMsg"};
        }

        @Override
        public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
            if(event.equals("account.login")) {
                // Dismissed before ret is checked, so the spinner clears on both success and
                // failure.
                dismissProgress();
                if(ret) {
                    finish();
                }else {
                    App.showToast(errInfo);
                }
            } else if (event.equals("account.sendMsg")){
                // Acts only while this screen is the top activity, so a reply that arrives after
                // the user has left is ignored.
                if(Util.isTopActivity(this, getClass().getName())) {
                    if (ret) {

                    } else {

                    }
                }
            }
        }

        /**
         * 倒计时
         */
        class TimeCount extends CountDownTimer {
            /**
             *
             * @param millisInFuture 总计时长
             * @param countDownInterval 间隔时间
             */
            public TimeCount(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            }

            @Override
            public void onFinish() {
                // Restores the button text and makes it clickable again once the countdown ends,
                // so a new code can be requested.
                mBTGetCode.setText(R.string.get_verification_code);
                mBTGetCode.setClickable(true);
                mBTGetCode.setSelected(false);
                mBTGetCode.setPressed(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                mBTGetCode.setClickable(false);
                // Integer division drops the fraction, so 42500 ms left shows "42秒后获取". Clickable
                // is reset on every tick, which keeps the button locked for the whole countdown.
                mBTGetCode.setText(millisUntilFinished / 1000 + "秒后获取");
                mBTGetCode.setSelected(true);
                mBTGetCode.setPressed(true);
            }
        }

        /**
         * 验证手机号码有效性
         */
        private boolean validatePhone(String  phone) {
            boolean isPhone = false;
            // Length is checked first, so empty or short input gets the length toast rather than
            // the format one; a 10-digit number, for example, stops here.
            if(phone.length() != 11){
                App.showToast(R.string.phone_length_error);
            }else {
                // Only an 11-character string reaches Util.isPhone, which decides the format.
                if (Util.isPhone(phone)) {
                    isPhone = true;
                } else {
                    App.showToast(R.string.phone_format_error);
                }
            }

            return isPhone;

        }

        /**
         * 监听文本框的变化
         */
        public void listenTextChange() {

            // Starts disabled because both fields are empty when the screen opens.
            mBtSubmit.setSelected(false);
            mBtSubmit.setPressed(false);
            mBtSubmit.setClickable(false);

            mETPhone.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any character, even a space, counts as non-empty here.
                    if (s.length()>0) {
                        isNotEmptyPhone = true;
                    } else {
                        isNotEmptyPhone = false;
                    }

                    // Both flags are re-evaluated on each edit, so the button follows whichever
                    // field changed last.
                    if(isNotEmptyCode && isNotEmptyPhone){
                        mBtSubmit.setSelected(true);
                        mBtSubmit.setPressed(true);
                        mBtSubmit.setClickable(true);
                    }else {
                        mBtSubmit.setSelected(false);
                        mBtSubmit.setPressed(false);
                        mBtSubmit.setClickable(false);
                    }

                }

            });

            mETMsgCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length()>0) {
                        isNotEmptyCode = true;
                    } else {
                        isNotEmptyCode = false;
                    }

                    // Same rule as in the phone watcher, so the button state is the same whichever
                    // field is edited last.
                    if(isNotEmptyCode && isNotEmptyPhone){
                        mBtSubmit.setSelected(true);
                        mBtSubmit.setPressed(true);
                        mBtSubmit.setClickable(true);
                    }else {
                        mBtSubmit.setSelected(false);
                        mBtSubmit.setPressed(false);
                        mBtSubmit.setClickable(false);
                    }
                }
            });
        }


    }
