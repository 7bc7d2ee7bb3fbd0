/*
 * Two-column region picker. The constructor fills mGroups, with "所有区域" first, and a parallel list
 * mChildren of sub-region labels from JsonLogic. A left tap copies that group's children into
 * mChildItems, the list the right adapter displays. A right tap reports the current group and the
 * child label, and the left "所有区域" entry reports at once. setSelectItem restores both highlights
 * from saved labels without calling the listener.
 */
package com.xl.rent.view.filtrate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xl.rent.R;
import com.xl.rent.adapter.RegionAdapter;
import com.xl.rent.business.JsonLogic;
import com.xl.rent.entity.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Region filter panel: regions of Shenzhen (asset shenzhen.json) on the left, the chosen region's
 * sub-regions on the right. The left list starts with "所有区域" (no limit, reported at once);
 * the right list starts with "全部" + region (the whole region).
 */
public class MiddleFilterView extends LinearLayout {

    private static final String ALL = "所有区域";
    private static final String WHOLE = "全部";

    public interface OnItemSelectListener {
        void getValue(String region, String showText);
    }

    /**
     * mGroups and mChildren are parallel; index 0 is "所有区域" with an empty child list.
     */
    private final ArrayList<String> mGroups = new ArrayList<String>();
    private final List<List<String>> mChildren = new ArrayList<List<String>>();
    /**
     * The right adapter holds this list object, so showChildren refills it in place instead of
     * replacing it.
     */
    private final ArrayList<String> mChildItems = new ArrayList<String>();
    private final RegionAdapter mLeftAdapter;
    private final RegionAdapter mRightAdapter;
    /**
     * Index into mGroups of the group whose children are shown. It starts at 0, whose child list
     * is empty, so the right list is blank until a group is chosen.
     */
    private int mLeftPosition = 0;
    private OnItemSelectListener mListener;

    public MiddleFilterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);

        mGroups.add(ALL);
        mChildren.add(new ArrayList<String>());
        City city = JsonLogic.getRegion(context, "深圳市");
        // A null result or one with no regions leaves only "所有区域".
        if (city != null && city.regions != null) {
            for (City.Region region : city.regions) {
                mGroups.add(region.name);
                List<String> subs = new ArrayList<String>();
                // Each group's list starts with "全部" plus the region name, so choosing the whole
                // region is itself a right-side pick.
                subs.add(WHOLE + region.name);
                if (region.subRegions != null) {
                    for (City.SubRegion sub : region.subRegions) {
                        subs.add(sub.name);
                    }
                }
                mChildren.add(subs);
            }
        }

        ListView left = new ListView(context);
        mLeftAdapter = new RegionAdapter(context, mGroups, R.drawable.choose_region_selected,
                R.drawable.choose_eara_item_selector, 1);
        mLeftAdapter.setTextSize(LeftFilterView.TextSize);
        mLeftAdapter.setSelectSet(0);
        left.setAdapter(mLeftAdapter);
        addView(left, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        ListView right = new ListView(context);
        mRightAdapter = new RegionAdapter(context, mChildItems, R.drawable.choose_item_right,
                R.drawable.choose_plate_item_selector, 1);
        mRightAdapter.setTextSize(LeftFilterView.TextSize);
        right.setAdapter(mRightAdapter);
        addView(right, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        mLeftAdapter.setOnItemClickListener(new RegionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The right highlight is cleared only when switching groups, so re-tapping the
                // same group keeps the picked child marked.
                if (position != mLeftPosition) {
                    mRightAdapter.clearSelecte();
                }
                showChildren(position);
                // "所有区域" has no children to choose from, so it is reported on the left tap; other
                // groups wait for a right-side pick.
                if (position == 0 && mListener != null) {
                    mListener.getValue(ALL, ALL);
                }
            }
        });
        mRightAdapter.setOnItemClickListener(new RegionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    // Reports the group name and the child label; for a region's first row the
                    // label is "全部" followed by that name.
                    mListener.getValue(mGroups.get(mLeftPosition), mChildItems.get(position));
                }
            }
        });
    }

    private void showChildren(int position) {
        mLeftPosition = position;
        mChildItems.clear();
        mChildItems.addAll(mChildren.get(position));
        mRightAdapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    /** Selects region (or "所有区域") on the left and the item labelled showText on the right. */
    public void setSelectItem(String region, String showText) {
        // An unknown region gives indexOf -1, which Math.max turns into 0, "所有区域".
        int index = Math.max(0, mGroups.indexOf(region));
        mLeftAdapter.clearSelecte();
        mLeftAdapter.setSelectSet(index);
        mLeftAdapter.notifyDataSetChanged();
        showChildren(index);
        mRightAdapter.clearSelecte();
        // Only a label found in the chosen group's children is highlighted; otherwise the right
        // list is left with no highlight.
        int child = mChildItems.indexOf(showText);
        if (child >= 0) {
            mRightAdapter.setSelectSet(child);
        }
        mRightAdapter.notifyDataSetChanged();
    }
}
