/*
 * Shows a minus button, the current count and a plus button in a row, all built in code. Both
 * buttons and any caller go through setCount, which keeps the count at zero or above and updates
 * the label. No change listener exists, so callers read the value with getCount.
 */
package com.xl.rent.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "- n +" counter for small non-negative counts (rooms, offices, toilets).
 */
public class CounterView extends LinearLayout {

    private final TextView mCountView;
    private int mCount;

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Each of the three cells is a 36 dp square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        TextView minus = button("-");
        mCountView = new TextView(context);
        mCountView.setGravity(Gravity.CENTER);
        mCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCountView.setTextColor(Color.BLACK);
        TextView plus = button("+");
        addView(minus, new LayoutParams(size, size));
        addView(mCountView, new LayoutParams(size, size));
        addView(plus, new LayoutParams(size, size));
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 this asks for -1, which setCount clamps back to 0.
                setCount(mCount - 1);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCount(mCount + 1);
            }
        });
        // Starts at 0, which also fills the label before first display.
        setCount(0);
    }

    private TextView button(String text) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        b.setTextColor(Color.DKGRAY);
        return b;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        // Negative values become 0, e.g. setCount(-3) shows 0; there is no upper limit.
        mCount = Math.max(0, count);
        mCountView.setText(String.valueOf(mCount));
    }
}
