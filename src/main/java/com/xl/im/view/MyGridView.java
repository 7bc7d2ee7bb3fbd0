package com.xl.im.view;

import android.content.Context;
import android.util.AttributeSet;

import com.xl.rent.view.ExtendGridView;

/**
 * Non-scrolling grid (group member grid); the same widget as ExtendGridView.
 */
public class MyGridView extends ExtendGridView {

    /**
     * Both constructors only pass through to ExtendGridView; the grid's behaviour lives entirely
     * there.
     */
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
