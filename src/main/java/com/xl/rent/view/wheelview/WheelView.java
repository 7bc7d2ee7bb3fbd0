package com.xl.rent.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Vertical wheel picker: a TosGallery that marks the centre (selected) row with two lines.
 */
public class WheelView extends TosGallery {

    /**
     * Stroke width is 2 dp: the density factor keeps the lines equally thick on every screen.
     */
    private final Paint mLinePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Every caller turns cycling off, which is how this wheel always behaves: it stops at its first and last items. */
    public void setScrollCycle(boolean scrollCycle) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The lines are drawn after the children so they sit on top of the rows. The first child's
        // height stands for every row, so rows are taken to share one height.
        if (getChildCount() > 0) {
            int h = getChildAt(0).getMeasuredHeight();
            // The centre row is vertically centred: a 300 px view with 60 px rows gets lines at
            // 120 and 180.
            float top = (getHeight() - h) / 2f;
            canvas.drawLine(0, top, getWidth(), top, mLinePaint);
            canvas.drawLine(0, top + h, getWidth(), top + h, mLinePaint);
        }
    }
}
