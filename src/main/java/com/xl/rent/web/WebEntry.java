/*
 * Shows a web page in the app's base activity, with a progress bar and the page's title in the
 * title bar. onCreate reads the extras into fields and loads the page, and the chrome client then
 * updates the progress bar and the title as loading goes on. icon2Click shares the current title
 * with a link built from those fields. Back steps through the page history before leaving the
 * screen.
 */
package com.xl.rent.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.util.UmengUtil;

/**
 * Shows one web page. Extras: "param_url" (the page; the home page when absent),
 * "param_canshare" (shows the title bar share icon) and "room_gen_id" (the business room the page
 * shows; its share link is built from it the way the room detail builds its own).
 */
public class WebEntry extends RentBaseAct {
    private WebView mWebView;
    private ProgressBar mProgress;
    private boolean mCanShare;
    private String mRoomGenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_entry);
        Intent intent = getIntent();
        String url = intent.getStringExtra("param_url");
        // A missing extra and an empty string both fall back to the configured home page.
        if (TextUtils.isEmpty(url)) {
            url = RunProfile.Home_Url.getVal();
        }
        mCanShare = intent.getBooleanExtra("param_canshare", false);
        mRoomGenId = intent.getStringExtra("room_gen_id");
        mTitleBar.setIcon2Visibility(mCanShare ? View.VISIBLE : View.GONE);

        mProgress = (ProgressBar) findViewById(R.id.pb_web);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link in this WebView and returns true, so navigation stays
                // in the app rather than passing to another browser.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                // The bar stays visible while loading and hides at 100; a later load with lower
                // progress shows it again.
                mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleBar.setTitleName(title);
            }
        });
        mWebView.loadUrl(url);
    }

    /**
     * Share icon (only shown with param_canshare).
     */
    @Override
    public void icon2Click() {
        // Without this flag the icon is hidden, so a click is ignored.
        if (!mCanShare) {
            return;
        }
        String title = mWebView.getTitle();
        // A room id wins over the page's address; for example, id R1 gives the share base URL
        // followed directly by R1.
        String link = TextUtils.isEmpty(mRoomGenId) ? mWebView.getUrl() : RunProfile.Share_Url.getVal() + mRoomGenId;
        // An empty page title leaves only the fixed text, with no trailing comma.
        String content = TextUtils.isEmpty(title) ? "我在青禾租房找到一套好房" : "我在青禾租房找到一套好房," + title;
        UmengUtil share = new UmengUtil();
        share.initShare(this, content, link, null, title);
        share.openShare(this);
    }

    @Override
    public void onBackPressed() {
        // Goes back in the page history first; the activity closes only when there is no earlier
        // page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
