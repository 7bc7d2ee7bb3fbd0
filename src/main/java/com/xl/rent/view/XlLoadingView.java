/*
 * Shows a placeholder over content in one of several states: loading, no data, custom no data,
 * tap-to-refresh or hidden. Each show method sets the state field, makes the view visible and sets
 * the message and picture. showLoading also starts a ten-second countdown whose ticks, once a
 * second, cycle three loading messages and switch to the refresh state when about a second is
 * left. Clicks reach the caller's listener only in the refresh state, which then goes back to
 * loading.
 */
package com.xl.rent.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xl.rent.R;
import com.xl.rent.log.QLog;

public class XlLoadingView extends RelativeLayout {

    private RelativeLayout mRlLoading ;                 //布局
    private TextView       mTVLoadingMsg;              //文字提示
    private ImageView      mIVLoadingImg;             //状态图片
    private MyCount myCount;
    /**
     * True while a countdown runs, which keeps showLoading from starting a second timer.
     */
    private boolean isCuont =false;
    /**
     * Read by the countdown ticks and by the click wrapper to decide what to do.
     */
    private int state =State_Loading;
    public static final int State_Loading =1;
    public static final int State_NoData =2;
    public static final int State_Gone=3;
    public static final int State_Refresh=4;
    public static final int State_NoData_Custom=5;



    public XlLoadingView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the loading layout into this view before initView looks up its children.
     */
    public XlLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.loading, this);
        initView();
    }

    public XlLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private void initView() {
        mRlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        mTVLoadingMsg = (TextView) findViewById(R.id.loading_msg);
        mIVLoadingImg = (ImageView) findViewById(R.id.loading_img);
    }
    public void showLoading() {
        QLog.d(this,"正在加载中!");
        state=State_Loading;
        this.setVisibility(View.VISIBLE);
        // A repeated showLoading during a countdown keeps the running timer rather than restarting
        // it.
        if(!isCuont){
            isCuont =true;
            if(myCount!=null) myCount.cancel();
            // Ten seconds in total, with a tick each second.
            myCount = new MyCount(10 * 1000, 1000);
            myCount.start();
        }
        mTVLoadingMsg.setText(getResources().getString(R.string.loading1));
        mIVLoadingImg.setImageResource(R.mipmap.place_icon_02);
    }
    public void showRefresh() {
        state=State_Refresh;
        this.setVisibility(View.VISIBLE);
        mTVLoadingMsg.setText(getResources().getString(R.string.load_refresh));
        mIVLoadingImg.setImageResource(R.mipmap.place_icon_02);
    }
    public void showNoData() {
        QLog.d(this,"没有数据!");
         state=State_NoData;
        this.setVisibility(View.VISIBLE);
        mTVLoadingMsg.setText(getResources().getString(R.string.load_no_data));
        mIVLoadingImg.setImageResource(R.mipmap.place_icon_01);
    }
    public void showNoData(int icon ,String hint) {
        QLog.d(this,"没有数据!");
        state=State_NoData_Custom;
        this.setVisibility(View.VISIBLE);
        // A null or empty hint falls back to the default no-data text, and an icon of 0 falls back
        // to the default picture.
        mTVLoadingMsg.setText(TextUtils.isEmpty(hint)?getResources().getString(R.string.load_no_data):hint);
        mIVLoadingImg.setImageResource(icon==0?R.mipmap.place_icon_01:icon);
    }
    public void hide() {
        QLog.d(this,"隐藏!");
        this.setVisibility(View.GONE);
        state=State_Gone;
    }


    View.OnClickListener listener;
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.listener =l;
      super.setOnClickListener(myListenr);
    }

    View.OnClickListener myListenr = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks in any other state are ignored; in refresh the caller reloads and the view
            // returns to loading, which starts a new countdown if none is running.
            if (state == State_Refresh){
                if(listener!=null)listener.onClick(XlLoadingView.this);
                showLoading();
            }
        }
    };

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // Only clears the flag, so the next showLoading can start a new countdown.
            isCuont=false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            QLog.d(this, "倒计时: " + millisUntilFinished / 1000);
            isCuont =true;
            if (state == State_Loading) { // 加载中
                // Whole seconds left pick the message: e.g. 7400 ms gives 7, and 7 % 3 = 1 selects
                // the second loading string.
                int t_int = (int) (millisUntilFinished / 1000);
                switch (t_int % 3) {
                    case 0:
                        mTVLoadingMsg.setText(getResources().getString(R.string.loading1));
                        break;
                    case 1:
                        mTVLoadingMsg.setText(getResources().getString(R.string.loading2));
                        break;
                    case 2:
                        mTVLoadingMsg.setText(getResources().getString(R.string.loading));
                        break;
                }
                // At one second or less the load counts as timed out, and the view offers a
                // refresh.
                if(t_int<=1){ //超时
                     this.onFinish();
                    showRefresh();
                 }

            } else if (state == State_NoData) {
                    // In the other states a tick clears the counting flag and applies that state's
                    // display again.
                    this.onFinish();
                    showNoData();

            }else if (state == State_Refresh) {
                    this.onFinish();
                    showRefresh();
            }else if (state == State_Gone) {
                this.onFinish();
                hide();
            }
            else if (state == State_NoData_Custom) {
                this.onFinish();
            }
        }
    }
 }
