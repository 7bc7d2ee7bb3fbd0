// Stand-in for the Ping++ payment activity (billing): no payment is made; it finishes at once with
// RESULT_OK and pay_result "cancel", unless a test's own call set the next result with setNextResult.
package com.xl.rent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WXPayEntryActivity extends Activity {
    /** Test hook: the pay_result of the next payment only ("success", "fail" ...); null means "cancel". */
    private static String sNextResult;

    public static void setNextResult(String payResult) {
        sNextResult = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = sNextResult == null ? "cancel" : sNextResult;
        sNextResult = null;
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", "cancel".equals(result) ? "user_cancelled" : "");
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
