/*
 * Horizontal bar of equal-width tabs, built by setValue from parallel lists of titles and panel
 * views. A tab tap toggles a PopupWindow holding that tab's panel, anchored below the bar. Popups
 * are created on first open and cached per tab. mShowing holds the open tab's index, or -1 when
 * none is open, and hidePopupWindow closes that popup and restores the tab's look.
 */
package com.xl.rent.view.filtrate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Filter tab bar: one tab per title; tapping a tab drops its panel view down below the bar, and
 * tapping it again (or onPressBack / hidePopupWindow) closes it.
 */
public class ExpandTabView extends LinearLayout {

    /**
     * The three lists are parallel by tab index; a popup entry stays null until its tab is first
     * opened.
     */
    private final ArrayList<TextView> mTabs = new ArrayList<TextView>();
    private final ArrayList<View> mViews = new ArrayList<View>();
    private final ArrayList<PopupWindow> mPopups = new ArrayList<PopupWindow>();
    private int mShowing = -1;

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * The tab count follows viewArray: missing titles give empty tabs and extra titles are
     * ignored. Any open panel is closed first, so mShowing never points at a removed tab.
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        hidePopupWindow();
        removeAllViews();
        mTabs.clear();
        mViews.clear();
        mPopups.clear();
        for (int i = 0; i < viewArray.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(Color.DKGRAY);
            tab.setSingleLine(true);
            tab.setMinHeight(dp(40));
            tab.setText(i < textArray.size() ? textArray.get(i) : "");
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(index);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
            mViews.add(viewArray.get(i));
            mPopups.add(null);
        }
    }

    private void toggle(int index) {
        // Read before hidePopupWindow, which resets mShowing; tapping the open tab therefore only
        // closes it, and tapping another tab switches panels.
        boolean wasShowing = mShowing == index;
        hidePopupWindow();
        if (wasShowing) {
            return;
        }
        PopupWindow popup = mPopups.get(index);
        if (popup == null) {
            FrameLayout container = new FrameLayout(getContext());
            container.setBackgroundColor(Color.WHITE);
            View content = mViews.get(index);
            // A view can have only one parent, so the panel is detached from wherever it sits
            // before it is wrapped.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            container.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The panel is full width and half the screen's pixel height, whatever its content.
            int height = getResources().getDisplayMetrics().heightPixels / 2;
            // Not focusable and not outside-touchable, so back presses and outside taps do not
            // close it; closing goes through toggle, hidePopupWindow or onPressBack.
            popup = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popup.setOutsideTouchable(false);
            mPopups.set(index, popup);
        }
        popup.showAsDropDown(this);
        mShowing = index;
        mTabs.get(index).setSelected(true);
        mTabs.get(index).setTextColor(Color.parseColor("#ff3366"));
    }

    /** Closes the open panel; returns whether one was open. */
    public boolean hidePopupWindow() {
        // Returns true whenever a tab is marked open, even if its popup was already dismissed.
        if (mShowing < 0) {
            return false;
        }
        PopupWindow popup = mPopups.get(mShowing);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        mTabs.get(mShowing).setSelected(false);
        mTabs.get(mShowing).setTextColor(Color.DKGRAY);
        mShowing = -1;
        return true;
    }

    /**
     * Lets the host consume a back press only when it closed a panel.
     */
    public boolean onPressBack() {
        return hidePopupWindow();
    }

    /**
     * Out-of-range positions are ignored here, and getTitle returns "" for them.
     */
    public void setTitle(String title, int position) {
        if (position >= 0 && position < mTabs.size()) {
            mTabs.get(position).setText(title);
        }
    }

    public String getTitle(int position) {
        if (position >= 0 && position < mTabs.size()) {
            return mTabs.get(position).getText().toString();
        }
        return "";
    }
}
