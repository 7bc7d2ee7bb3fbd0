/*
 * Grid layout manager for a RecyclerView that can force a fixed measured height. With a positive
 * height, measuring takes the width from the parent's spec and uses that height, without measuring
 * the children. A zero or negative height, or any exception while measuring, falls back to normal
 * grid measurement.
 */
package com.xl.rent.view.recycler_view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ImgGridLayoutManager extends GridLayoutManager {

    private int height = 0;

    public ImgGridLayoutManager(Context context, int spanCount, int singimgHeight) {
        super(context, spanCount);
        height = singimgHeight;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        try {
            if (height > 0) {
                int width = View.MeasureSpec.getSize(widthSpec);
                int hight = height;
                setMeasuredDimension(width, hight);
            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        } catch (Exception e) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
