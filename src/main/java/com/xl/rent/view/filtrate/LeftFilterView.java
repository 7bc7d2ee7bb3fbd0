/*
 * Price panel: a single list built from the items passed in. It reports picks through
 * OnSelectListener as min and max prices worked out from FilterDataSource.getPriceMax, so item
 * positions must follow that table's order.
 */
package com.xl.rent.view.filtrate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.xl.rent.R;
import com.xl.rent.adapter.RegionAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Price filter panel: one list of price buckets (FilterDataSource). A pick reports the bucket's
 * min and max as numbers (max -1 = no upper bound); item 0 ("all") reports its label as max.
 */
public class LeftFilterView extends RelativeLayout {

    /** Text size (sp) of the filter and region lists. */
    public static float TextSize = 15f;

    /**
     * All three values are strings; min is "-1" for the "all" item.
     */
    public interface OnSelectListener {
        void getValue(String min, String max, String showText);
    }

    private final ArrayList<String> mItems;
    private final RegionAdapter mAdapter;
    private OnSelectListener mListener;

    public LeftFilterView(Context context, String[] items) {
        super(context);
        mItems = new ArrayList<String>(Arrays.asList(items));
        setBackgroundColor(Color.WHITE);
        ListView list = new ListView(context);
        mAdapter = new RegionAdapter(context, mItems, R.drawable.choose_item_right,
                R.drawable.choose_plate_item_selector, 1);
        mAdapter.setTextSize(TextSize);
        // Item 0, the tab's own "no limit" entry, starts highlighted.
        mAdapter.setSelectSet(0);
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RegionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener == null) {
                    return;
                }
                String label = mItems.get(position);
                // Item 0 reports its label as max, as the class comment says; the other items
                // report numbers.
                if (position == 0) {
                    mListener.getValue("-1", label, label);
                } else {
                    // Min is the previous bucket's max; position 1 uses 0 because table entry 0 is
                    // -1. Examples: position 3 gives 1500 to 2000, and position 8 gives 8000 to
                    // -1, with no upper bound.
                    int min = position == 1 ? 0 : FilterDataSource.getPriceMax(position - 1);
                    mListener.getValue(String.valueOf(min),
                            String.valueOf(FilterDataSource.getPriceMax(position)), label);
                }
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * Matches by label; an unknown label leaves the current highlight unchanged. The listener is
     * not called.
     */
    public void setSelectItem(String showText) {
        int index = mItems.indexOf(showText);
        if (index >= 0) {
            mAdapter.clearSelecte();
            mAdapter.setSelectSet(index);
            mAdapter.notifyDataSetChanged();
        }
    }
}
