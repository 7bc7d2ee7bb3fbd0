/*
 * Vertical wheel picker that builds a child view for every adapter item and stacks them one row
 * apart. mOffset and mItemHeight alone decide where each row is placed. Drags change mOffset
 * directly, and flings and snaps run through a Scroller that computeScroll applies frame by frame.
 * While scrolling, the selection follows the row nearest the centre line, and snap aligns that row
 * exactly once motion stops.
 */
package com.xl.rent.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * Vertical picker list: all adapter items stacked in one column, scrolled by dragging or flinging;
 * it always comes to rest with one item on the centre line, which is the selected item. A tap
 * selects the tapped item and reports it to the OnItemClickListener.
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

    /**
     * Default parameters given to adapter views that come without their own.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Drives both flings and 200 ms snap animations; Y is the offset value being animated.
     */
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker mVelocity;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /** Scroll offset in pixels: item i is centred when mOffset == i * itemHeight. */
    private int mOffset;
    /**
     * Height of one row, set in onMeasure; 0 before the first measure.
     */
    private int mItemHeight;

    /**
     * Any data change rebuilds all children.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        setClickable(true);
        setWillNotDraw(false);
    }

    /**
     * The old adapter is unregistered so its changes no longer rebuild this view. The selection is
     * reset to row 0.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mSelectedPosition = -1;
        populate();
        setSelection(0);
    }

    /**
     * Creates all rows at once with no view reuse, so the child count always equals the adapter
     * count.
     */
    private void populate() {
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, i, lp, true);
        }
        // Keeps the selection valid after a change. For example, a selected 7 with 5 new rows
        // becomes 4, and no selection with rows present becomes 0, because setSelection clamps.
        if (mSelectedPosition >= count || (mSelectedPosition < 0 && count > 0)) {
            setSelection(mSelectedPosition);
        }
        requestLayout();
        invalidate();
    }

    private int count() {
        return getChildCount();
    }

    /** Selects position (clamped to the items) and centres it. */
    public void setSelection(int position) {
        // Counts children, so it only works after populate has added them.
        int count = count();
        if (count == 0) {
            mSelectedPosition = -1;
            return;
        }
        if (position < 0) {
            position = 0;
        } else if (position >= count) {
            position = count - 1;
        }
        // Cancels any fling or snap so the jump is not overwritten on the next frame.
        mScroller.forceFinished(true);
        mSelectedPosition = position;
        // Before the first measure mItemHeight is 0, so this offset is 0 and onMeasure recomputes
        // it later.
        mOffset = position * mItemHeight;
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A child with a fixed positive height gets exactly that; others measure freely. The
            // row pitch is the tallest child.
            int hSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        if (itemHeight == 0) {
            // Falls back to 40dp when there are no children or they all measure zero height.
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        if (itemHeight != mItemHeight) {
            mItemHeight = itemHeight;
            // Keeps the selected row centred when the row height changes; for example, row 3 with
            // a new height of 50 gives offset 150.
            mOffset = Math.max(0, mSelectedPosition) * itemHeight;
        }
        // Without an exact height, it asks for five rows, for example 200dp with 40dp rows,
        // limited by the parent's spec.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(itemHeight * 5, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int width = getWidth();
        // Top of the centre slot. Example: view height 500 and row 100 give 200; with offset 300,
        // row 3's top is 200 + 300 − 300 = 200, which centres it.
        int centerTop = (getHeight() - mItemHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = centerTop + i * mItemHeight - mOffset;
            // A child shorter than the row is centred inside it.
            int childTop = top + (mItemHeight - child.getMeasuredHeight()) / 2;
            child.layout(0, childTop, width, childTop + child.getMeasuredHeight());
            // Marks only the selected row, so item views can style it through selected states.
            child.setSelected(i == mSelectedPosition);
        }
        invalidate();
    }

    /**
     * Offset at which the last row is centred; 0 for an empty or single-row list.
     */
    private int maxOffset() {
        return Math.max(0, (count() - 1) * mItemHeight);
    }

    private void scrollOffsetTo(int offset) {
        mOffset = Math.max(0, Math.min(maxOffset(), offset));
        if (mItemHeight > 0 && count() > 0) {
            // Rounds to the nearest row: with a row height of 100, offset 149 selects row 1 and
            // 150 selects row 2.
            mSelectedPosition = Math.min(count() - 1, (mOffset + mItemHeight / 2) / mItemHeight);
        }
        layoutChildren();
    }

    private void snap() {
        if (mItemHeight <= 0 || count() == 0) {
            return;
        }
        // Animates to the selected row's exact offset; computeScroll applies it.
        int target = mSelectedPosition * mItemHeight;
        if (target == mOffset) {
            return;
        }
        mScroller.startScroll(0, mOffset, 0, target - mOffset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Clamps and updates the selection on every frame of a fling or snap.
            scrollOffsetTo(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                // When a fling ends between rows, this starts a snap; when the snap ends, target
                // equals offset and it returns at once.
                snap();
            }
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches, so taps are turned into rows by position in
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for an empty or disabled wheel means no further events of that gesture
        // arrive.
        if (!isEnabled() || count() == 0) {
            return false;
        }
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within the touch slop count as a tap, not a drag.
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // A finger moving down lowers the offset, bringing earlier rows to the centre.
                    scrollOffsetTo(mOffset - (int) (ev.getY() - mLastY));
                }
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocity.computeCurrentVelocity(1000);
                    int vy = (int) mVelocity.getYVelocity();
                    if (Math.abs(vy) > mMinFling) {
                        // The velocity is negated because offset grows as the finger moves up; 0
                        // and maxOffset bound the fling.
                        mScroller.fling(0, mOffset, 0, -vy, 0, 0, 0, maxOffset());
                        invalidate();
                    } else {
                        snap();
                    }
                } else {
                    int centerTop = (getHeight() - mItemHeight) / 2;
                    // Example: centre top 200, row 100, offset 300 and tap at y 420 give floor(520
                    // / 100) = 5. Taps above row 0 go negative and are ignored.
                    int position = (int) Math.floor((ev.getY() - centerTop + mOffset) / (float) mItemHeight);
                    if (position >= 0 && position < count()) {
                        // Jumps without animation, then reports the tapped row as a click.
                        setSelection(position);
                        performItemClick(getChildAt(position), position);
                    }
                }
                recycleVelocity();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is not counted as a tap or fling, only realigned.
                snap();
                recycleVelocity();
                break;
        }
        return true;
    }

    private void recycleVelocity() {
        if (mVelocity != null) {
            mVelocity.recycle();
            mVelocity = null;
        }
    }
}
