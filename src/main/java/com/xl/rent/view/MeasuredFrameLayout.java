package com.xl.rent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports its size changes and layout changes to an OnLayoutListener.
 */
public class MeasuredFrameLayout extends FrameLayout {

    public interface OnLayoutListener {
        void onSizeChanged(int width, int height);

        void onLayoutChanged(int left, int top, int right, int bottom);
    }

    private OnLayoutListener mListener;

    public MeasuredFrameLayout(Context context) {
        super(context);
    }

    public MeasuredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // On a resize, this runs before onLayoutChanged for the same layout pass.
            mListener.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only real changes are reported: the listener resizes children, which lays this out again.
        if (changed && mListener != null) {
            // The coordinates are relative to the parent.
            mListener.onLayoutChanged(left, top, right, bottom);
        }
    }
}
