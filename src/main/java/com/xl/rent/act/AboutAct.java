/*
 * Shows the about screen by filling a text view with this app's installed version name and opening
 * WebEntry from one of three rows. initView runs from onCreate after setContentView, because the
 * views it looks up come from that layout. onClick picks a RunProfile URL by the clicked view's id
 * and passes it to WebEntry under the "param_url" extra.
 */
package com.xl.rent.act;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.web.WebEntry;

/**
 * AboutAct
 * 关于页面
 */
public class AboutAct extends RentBaseAct implements View.OnClickListener {
    /**
     * Row that opens About_Url in WebEntry, as onClick shows.
     */
    private RelativeLayout mRLShare;
    private RelativeLayout mLyTOU;
    private TextView mTVVersions;
    // 用户反馈
    private RelativeLayout mLyFreedback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        initView();
    }


    private void initView() {
        mLyTOU = (RelativeLayout) findViewById(R.id.rl_tou);
        mLyFreedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        mRLShare = (RelativeLayout) findViewById(R.id.rl_share);
        mTVVersions = (TextView) findViewById(R.id.tv_versions);
        // The version name comes from the package manager for this app's own package name; if that
        // lookup throws NameNotFoundException, the stack trace is printed and the text view keeps
        // its layout text.
        try {
            PackageManager manager = this.getPackageManager();     
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);     
            int versionCode = info.versionCode;     
            String versionName = info.versionName;    
            mTVVersions.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }     
        // All three rows use this activity as their listener, so every tap goes to onClick.
        mLyTOU.setOnClickListener(this);
        mLyFreedback.setOnClickListener(this);
        mRLShare.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // Each case builds a fresh WebEntry intent and differs only in which RunProfile value goes
        // into "param_url"; other ids do nothing.
        switch (v.getId()) {
            case R.id.rl_tou:
                Intent intent = new Intent(this, WebEntry.class);
                intent.putExtra("param_url", RunProfile.Protocol_Url.getVal());
                startActivity(intent);

                break;
            case R.id.rl_feedback:
                intent = new Intent(this, WebEntry.class);
                intent.putExtra("param_url", RunProfile.Feedback_Url.getVal());
                startActivity(intent);
                break;
            case R.id.rl_share:
                intent = new Intent(this, WebEntry.class);
                intent.putExtra("param_url", RunProfile.About_Url.getVal());
                startActivity(intent);
                break;

            default:
                break;
        }

    }
}
