package com.xl.rent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that slides a title view (laid over the list's top) out of sight while the list is
 * scrolled down and back in when it is scrolled up or back to the top.
 */
public class HideBottomOrTopListView extends ListView {

    private View mTitleView;
    /**
     * Row index from the previous call. Compared with the new one to tell the scroll direction.
     */
    private int mLastFirst;
    private boolean mTitleHidden;

    public HideBottomOrTopListView(Context context) {
        super(context);
    }

    public HideBottomOrTopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The height view would take at the list's width (measuring it if it is not laid out yet). */
    public int getHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        // The limit is the screen width, not the list's own width.
        int width = getResources().getDisplayMetrics().widthPixels;
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public void setTitleBar(View titleView) {
        mTitleView = titleView;
    }

    /** Called from the scroll listener with the first visible row. */
    public void setTitleViewIsFirst(int firstVisibleItem) {
        if (mTitleView == null) {
            return;
        }
        // Row 0 always shows the title. An unchanged first row leaves the title as it is.
        if (firstVisibleItem == 0 || firstVisibleItem < mLastFirst) {
            showTitle(true);
        } else if (firstVisibleItem > mLastFirst) {
            showTitle(false);
        }
        mLastFirst = firstVisibleItem;
    }

    private void showTitle(boolean show) {
        // Skips a call that would not change the state, so a running animation is not restarted.
        if (mTitleHidden == !show) {
            return;
        }
        mTitleHidden = !show;
        // Hides by the title's current height. If it has not been laid out yet, its height is 0
        // and it does not move.
        mTitleView.animate().translationY(show ? 0 : -mTitleView.getHeight()).setDuration(200).start();
    }
}
