package com.xl.rent.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xl.rent.App;
import com.xl.rent.R;

/**
 * First-run guide. WelcomeAct shows it while the global preference Is_Show_Guide is true; the
 * guide clears that flag, so it shows once, and its button goes on to MainActivity.
 */
public class GuideActivity extends RentBaseAct implements View.OnClickListener {
    public static final String Is_Show_Guide = "Is_Show_Guide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        findViewById(R.id.btn_guide_enter).setOnClickListener(this);
        // The flag is cleared as soon as the guide opens, so leaving by back also keeps it from
        // showing again. commit() writes synchronously.
        App.getApp().getSp().edit().putBoolean(Is_Show_Guide, false).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guide_enter) {
            startActivity(new Intent(this, MainActivity.class));
            // finish() so that back from MainActivity does not return to the guide.
            finish();
        }
    }
}
