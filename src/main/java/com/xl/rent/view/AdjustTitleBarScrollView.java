package com.xl.rent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

import com.xl.rent.R;

/**
 * ScrollView under a see-through TitleBar: as the content scrolls up the bar's background fades
 * in (opaque after 200dp), and the bar's right1 icon shows the room's collect state.
 */
public class AdjustTitleBarScrollView extends ScrollView {

    private TitleBar mTitleBar;
    private boolean mCollected;

    public AdjustTitleBarScrollView(Context context) {
        super(context);
    }

    public AdjustTitleBarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleBar(TitleBar titleBar) {
        mTitleBar = titleBar;
        // Applies the current scroll position straight away instead of waiting for the next
        // scroll.
        adjust();
    }

    public void setRight1Collect(boolean collected) {
        mCollected = collected;
        // The state is kept even without a bar, so setRecoverCollect can apply it later.
        if (mTitleBar != null) {
            mTitleBar.setRigth1Icon(collected ? R.mipmap.collect_titlebar_yes1 : R.mipmap.collect_titlebar_no1);
        }
    }

    /** Applies the stored collect state and the scroll-dependent background to the bar again. */
    public void setRecoverCollect() {
        setRight1Collect(mCollected);
        adjust();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        adjust();
    }

    private void adjust() {
        if (mTitleBar == null) {
            return;
        }
        // The fade length of 200dp in pixels. At density 2, range is 400px, so scrollY 200 gives
        // alpha 127.
        float range = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        int alpha = (int) Math.min(255, Math.max(0, getScrollY() * 255 / range));
        // Keeps DEFAULT_COLOR's RGB and replaces only its alpha byte.
        mTitleBar.setBackgroud((alpha << 24) | (TitleBar.DEFAULT_COLOR & 0xffffff));
    }
}
