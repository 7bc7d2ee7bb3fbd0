package com.xl.rent.act.test;

import android.os.Bundle;

import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;

/**
 * Debug screen; its entry row (rl_test) is hidden in release builds.
 */
public class TestActivity extends RentBaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only shows the act_test layout; this screen has no logic of its own.
        setContentView(R.layout.act_test);
    }
}
