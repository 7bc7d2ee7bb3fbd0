/*
 * Single-list panel for option sets such as rent mode. A tap reports the item's position as a
 * string plus its label, so the caller has to know the item order; for example, picking "合租" from
 * createSortFilterItems reports "2" and "合租".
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
 * Single-list filter panel (rent mode or features); a pick reports its index and label.
 */
public class RightFilterView extends RelativeLayout {

    /**
     * The first argument holds the tapped position as a decimal string.
     */
    public interface OnSelectListener {
        void getValue(String distance, String showText);
    }

    private OnSelectListener mListener;

    public RightFilterView(Context context, String[] items) {
        super(context);
        final ArrayList<String> data = new ArrayList<String>(Arrays.asList(items));
        setBackgroundColor(Color.WHITE);
        ListView list = new ListView(context);
        RegionAdapter adapter = new RegionAdapter(context, data, R.drawable.choose_item_right,
                R.drawable.choose_plate_item_selector, 1);
        adapter.setTextSize(LeftFilterView.TextSize);
        // Item 0, the tab's own title meaning no limit, starts highlighted; no method moves this
        // highlight later.
        adapter.setSelectSet(0);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new RegionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    mListener.getValue(String.valueOf(position), data.get(position));
                }
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }
}
