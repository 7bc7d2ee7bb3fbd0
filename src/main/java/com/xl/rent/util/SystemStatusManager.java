package com.xl.rent.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the (translucent) status bar: a view of status bar height laid over the top of the window.
 */
public class SystemStatusManager {
    private final View mTintView;

    public SystemStatusManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mTintView = new View(activity);
        int height = 0;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = activity.getResources().getDimensionPixelSize(id);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        mTintView.setLayoutParams(params);
        mTintView.setVisibility(View.GONE);
        decor.addView(mTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** 0 leaves the bar untinted. */
    public void setStatusBarTintResource(int res) {
        if (res == 0) {
            mTintView.setBackground(null);
        } else {
            mTintView.setBackgroundResource(res);
        }
    }
}
