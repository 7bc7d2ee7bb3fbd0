/*
 * Both onInterceptTouchEvent and onTouchEvent run track first; when it claims an event, GridView's
 * own scrolling and clicking never see it. track decides once per touch, after the finger passes
 * the touch slop, whether the touch is a selection. Once it is, it cancels the grid's own
 * handling, blocks the parent from stealing the touch, and calls the listener. The fields hold the
 * per-touch state reset on each ACTION_DOWN.
 */
package com.xl.rent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * GridView with swipe multi-select: a mainly horizontal drag that starts on an item begins a
 * selection gesture (onSelectBegin with that item), each further item under the finger is
 * reported with onSelectChanged(start, item), and lifting the finger ends it (onSelectEnd).
 * Other touches scroll and click as usual.
 */
public class GestureSelectGridView extends GridView {

    public interface OnSelectListener {
        void onSelectBegin(int index);

        void onSelectChanged(int start, int changedIndex);

        void onSelectEnd();
    }

    private OnSelectListener mListener;
    /**
     * The distance in pixels a finger must move before the gesture's direction is judged.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSelecting;
    private boolean mDecided;
    private int mStart;
    private int mLast;

    public GestureSelectGridView(Context context) {
        this(context, null);
    }

    public GestureSelectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * With no listener set, track returns false and the grid behaves as a plain GridView.
     */
    public void setOnIndexChangedListener(OnSelectListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming the event here routes the rest of the gesture to this view's onTouchEvent even
        // when a child item got the down event.
        if (track(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (track(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Returns true while the touch belongs to a selection gesture. */
    private boolean track(MotionEvent ev) {
        if (mListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Resets per-touch state; returning false lets the down still reach children and
                // the list as usual.
                mSelecting = false;
                mDecided = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mDecided) {
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    // Movements inside the slop stay undecided, so taps and clicks still work.
                    if (dx < mTouchSlop && dy < mTouchSlop) {
                        return false;
                    }
                    mDecided = true;
                    // The start item is the one under the down point, not the current point, so
                    // the first item touched is always the selection's anchor.
                    int start = pointToPosition((int) mDownX, (int) mDownY);
                    // Only a drag that is more horizontal than vertical and began on an item
                    // selects; other drags are marked decided and scroll normally for the rest of
                    // the touch.
                    if (dx > dy && start != INVALID_POSITION) {
                        mSelecting = true;
                        mStart = mLast = start;
                        // Lets the scrolling list take no part in this gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // A synthetic cancel ends any press state or scroll tracking the grid had
                        // begun for this touch.
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        if (getParent() != null) {
                            // Keeps an enclosing ScrollView or pager from taking over the
                            // horizontal drag.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        mListener.onSelectBegin(start);
                    }
                }
                if (mSelecting) {
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Only a move onto a new item is reported, and gaps between items are ignored,
                    // e.g. a drag from item 2 over 3 and 4 gives (2,3) then (2,4).
                    if (position != INVALID_POSITION && position != mLast) {
                        mLast = position;
                        mListener.onSelectChanged(mStart, position);
                    }
                }
                // While selecting, every move is consumed; otherwise it falls through to normal
                // handling.
                return mSelecting;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSelecting) {
                    mSelecting = false;
                    mListener.onSelectEnd();
                    // The finger-up that ends a selection is consumed, so no item click fires.
                    return true;
                }
                return false;
            default:
                // Pointer-down and other actions are swallowed only during a selection.
                return mSelecting;
        }
    }
}
