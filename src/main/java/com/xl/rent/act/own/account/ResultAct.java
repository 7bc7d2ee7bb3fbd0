/*
 * Shows the outcome of a top-up or a withdrawal. The launching Intent passes a page code and a
 * state code as int extras, and initData uses them to pick the icon, headline and remark text. If
 * either extra is missing, the screen closes at once. The confirm button simply finishes the
 * activity.
 */
package com.xl.rent.act.own.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.view.TitleBar;

/**
 * 提现充值结果页面
 */

public class ResultAct extends RentBaseAct implements View.OnClickListener {

    /**
     * 充值页面
     */
    public static int PAGE_TOP_UP_ACT = 1;
    /**
     * 提现页面
     */
    public static int PAGE_CASH_OUT_ACT = 2;

    /**
     * 成功
     */
    public static int SUCCESS = 3;
    /**
     * 失败
     */
    public static int FAIL = 4;

    private TitleBar mTB;
    private Button mBTSure;
    private ImageView mIVState;
    private TextView mTVState;
    private TextView mTVRemark;
    /**
     * 页面
     */
    private int page;
    /**
     * 结算状态
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks up views in the
        // inflated content.
        setContentView(R.layout.activity_result);
        initView();
        // initData runs after initView because it writes into the views found there.
        initData();
    }

    private void initView() {
        mBTSure = (Button) findViewById(R.id.bt_sure);
        mIVState = (ImageView) findViewById(R.id.iv_state);
        mTVState = (TextView) findViewById(R.id.tv_state);
        mTVRemark = (TextView) findViewById(R.id.tv_remark);
        mBTSure.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which matches none of the page or state constants (1 to 4),
        // so 0 means "not supplied".
        page = intent.getIntExtra("page", 0);
        state = intent.getIntExtra("state", 0);

        // Without both codes there is nothing to show, so the screen finishes before any view is
        // filled. The return keeps the branches below from running on a finishing activity.
        if (page == 0 || state == 0) {
            this.finish();
            return;
        }

        //充值页面
        if (page == PAGE_TOP_UP_ACT) {
            //成功
            if (state == SUCCESS) {
                // Success pairs the success icon with a remark line. A state outside SUCCESS and
                // FAIL, or a page outside the two page constants, skips every branch and leaves
                // the layout's default content.
                mIVState.setImageResource(R.mipmap.my_account_success);
                mTVState.setText(R.string.top_up_success);
                mTVRemark.setText(R.string.top_up_remark);
            } else if (state == FAIL) {//失败
                // A failure sets no remark, so tv_remark keeps whatever the layout gives it.
                mIVState.setImageResource(R.mipmap.my_account_fail);
                mTVState.setText(R.string.top_up_fail);
            }
        } else if (page == PAGE_CASH_OUT_ACT) {//提现页面
            //成功
            if (state == SUCCESS) {
                mIVState.setImageResource(R.mipmap.my_account_success);
                mTVState.setText(R.string.withdraw_success);
                mTVRemark.setText(R.string.withdraw_remark);
            } else if (state == FAIL) {//失败
                mIVState.setImageResource(R.mipmap.my_account_fail);
                mTVState.setText(R.string.withdraw_fail);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure://返回
                // The confirm button only closes this page and sets no result for the caller.
                finish();
                break;
            default:
                break;
        }
    }

}
