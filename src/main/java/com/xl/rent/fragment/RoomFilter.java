/*
 * Holds the filter choices for the room lists (region, sub-region, price range and rent mode) and
 * turns them into request builders. initFromView creates three dropdown views inside an
 * ExpandTabView and routes each selection to onRefresh. onRefresh closes the dropdown, updates the
 * tab title, stores the parsed values in the public fields and fires the callback. The
 * get…ReqBuild methods read those fields and copy only the values that are set. setRegion and
 * setPrice let callers drive a selection from outside through the same onRefresh path.
 */
package com.xl.rent.fragment;

import android.view.View;

import com.fennolin.renter.proto.QueryRoomReq;
import com.fennolin.renter.proto.QueryRoomSeekReq;
import com.fennolin.renter.proto.RentMode;
import com.fennolin.renter.proto.SubletListReq;
import com.xl.rent.log.QLog;
import com.xl.rent.view.filtrate.ExpandTabView;
import com.xl.rent.view.filtrate.FilterDataSource;
import com.xl.rent.view.filtrate.LeftFilterView;
import com.xl.rent.view.filtrate.MiddleFilterView;
import com.xl.rent.view.filtrate.RightFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现房子的过滤条件管理
 */
public class RoomFilter {
    private RightFilterView viewMode;
    private LeftFilterView viewPrice;
    private MiddleFilterView viewRegion;
    /**
     * Order is region, price, mode, giving tab indices 0, 1 and 2; getPositon and the titles set
     * in initFromView rely on this order.
     */
    ArrayList<View> mViewArray;
    ExpandTabView expandTabView;
    IRoomFilterCallback filterCallback;

    /**
     * 过滤后的查询条件
     */
    public String region = null;
    /**
     * null means no sub-region limit; it is set only when a specific sub-region, not a whole
     * region, is chosen.
     */
    public String subRegions = null;
    /**
     * -1 marks an unset bound; a range with no upper limit stores Integer.MAX_VALUE as priceMax.
     */
    public int priceMin = -1;
    public int priceMax = -1;
    /**
     * Holds a RentMode value; onRefresh sets RentMode.None when the placeholder is picked.
     */
    public int mode = 0;

    /**
     *
     * @param tabView 对应的view
     * @param callback 过滤条件被修改后的回调
     */
    public RoomFilter(ExpandTabView tabView, IRoomFilterCallback callback) {
        this.expandTabView = tabView;
        this.filterCallback = callback;
        initFromView(tabView);
    }

    private void initFromView(ExpandTabView view) {

        expandTabView = view;
        viewPrice = new LeftFilterView(view.getContext(), FilterDataSource.createPriceFilterItems());
        viewRegion = new MiddleFilterView(view.getContext());
        viewMode = new RightFilterView(view.getContext(), FilterDataSource.createSortFilterItems());
        mViewArray = new ArrayList<View>();
        mViewArray.add(viewRegion);
        mViewArray.add(viewPrice);
        mViewArray.add(viewMode);

        // These texts are both the initial tab labels and the placeholder strings onRefresh
        // compares against to detect a reset.
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("所有区域");
        mTextArray.add("所有价格");
        mTextArray.add("租赁方式");
        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setTitle("所有区域", 0);
        expandTabView.setTitle("所有价格", 1);
        expandTabView.setTitle("租赁方式", 2);

        viewPrice.setOnSelectListener(new LeftFilterView.OnSelectListener() {

            @Override
            public void getValue(String min, String max, String showText) {
                onRefresh(viewPrice, min, max, showText);
            }
        });

        viewRegion.setOnSelectListener(new MiddleFilterView.OnItemSelectListener() {
            @Override
            public void getValue(String region, String showText) {
                // The region view supplies only a region and its label, so the label is passed as
                // both showText and title.
                onRefresh(viewRegion, region, showText, showText);
            }
        });

        viewMode.setOnSelectListener(new RightFilterView.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                // The mode view's value is ignored; onRefresh picks the mode from the label alone.
                onRefresh(viewMode, null, showText, showText);
            }
        });
    }

    /**
     * 依据当前设置生成请求的参数
     */
    public QueryRoomReq.Builder getRoomReqBuild() {
        QueryRoomReq.Builder builder = new QueryRoomReq.Builder();
        // Province and city are fixed; only region, sub-region, price and mode come from the
        // filter fields.
        builder.province("广东省").city("深圳市");
        if (region != null) {
            builder.region(region);
        }
        if (subRegions != null) {
            List<String> ss = new ArrayList<String>();
            // The single chosen sub-region is sent as a one-element list.
            ss.add(subRegions);
            builder.subRegions(ss);
        }
        if (priceMin != -1) {
            builder.priceMin(priceMin);
        }
        if (priceMax != -1) {
            builder.priceMax(priceMax);
        }
        // rentMode is always sent, including RentMode.None or the initial 0.
        builder.rentMode(mode);
        return builder;
    }

    public QueryRoomSeekReq.Builder getRoomAskReqBuild() {
        QueryRoomSeekReq.Builder builder = new QueryRoomSeekReq.Builder();
        builder.province("广东省").city("深圳市");
        if (region != null) {
            builder.region(region);
        }
        if (subRegions != null) {
            List<String> ss = new ArrayList<String>();
            ss.add(subRegions);
            builder.subRegions(ss);
        }
        if (priceMin != -1) {
            builder.priceMin(priceMin);
        }
        if (priceMax != -1) {
            builder.priceMax(priceMax);
        }
        builder.rentMode(mode);
        return builder;
    }

    public SubletListReq.Builder getSubletListReqBuild() {
        // This request carries no province, city, sub-region or mode; the region goes into the
        // area field.
        SubletListReq.Builder builder = new SubletListReq.Builder();
        if (region != null) {
            builder.area(region);
        }
        if (priceMin != -1) {
            builder.priceMin(priceMin);
        }
        if (priceMax != -1) {
            builder.priceMax(priceMax);
        }
        return builder;
    }

    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            // Matches by identity and returns -1 for a view not in mViewArray.
            if (mViewArray.get(i) == tView)
                return i;
        }
        return -1;
    }

    public void onRefresh(View view, String distance, String showText, String text) {
        // Closes the open dropdown before the choice is applied.
        expandTabView.onPressBack();
        int position = getPositon(view);
        // A position of -1 skips only the title update; the fields and the callback are still
        // handled.
        if (position >= 0 && !expandTabView.getTitle(position).equals(text))
            expandTabView.setTitle(text, position);

        if (view == viewRegion) {
            // Three cases: the placeholder clears both fields; a label starting with "全部" selects
            // a whole region, so "全部X" gives region "X" and no sub-region; any other label is a
            // sub-region under the region passed in distance.
            if ("所有区域".equals(showText)) {
                region = null;
                subRegions = null;
            } else {
                if (showText.startsWith("全部")) {
                    region = showText.substring("全部".length());
                    subRegions = null;
                } else {
                    region = distance;
                    subRegions = showText;
                    QLog.d(RoomFilter.this, distance+"  "+showText);
                }
            }
        } else if (view == viewPrice) {
            if (!"所有价格".equals(showText)) {
                // distance and showText must carry the bounds as number text, since
                // Integer.parseInt throws NumberFormatException otherwise. Example: "3000" and
                // "-1" give priceMin 3000 and priceMax Integer.MAX_VALUE.
                priceMin = Integer.parseInt(distance);
                priceMax = Integer.parseInt(showText);
                if (priceMax == -1) {
                    priceMax = Integer.MAX_VALUE;
                }

            } else {
                priceMin = -1;
                priceMax = -1;
            }

        } else if (view == viewMode) {
            if (!"租赁方式".equals(showText)) {
                // A label other than the placeholder and these two leaves mode unchanged.
                if ("整租".equals(showText)) {
                    mode = RentMode.Whole.getValue();
                } else if ("合租".equals(showText)) {
                    mode = RentMode.Share.getValue();
                }
            } else {
                mode = RentMode.None.getValue();
            }
        }
        // Fires after every selection, even when no field changed.
        if (filterCallback != null) {
            filterCallback.onFilterChanged();
        }

    }

    /**
     * 外部选择
     */
    public void setRegion(String region, String showText,String text) {
        onRefresh(viewRegion, region, showText, text);
        // setSelectItem gets the label with its first "全部".length() characters removed, so a
        // non-placeholder label is expected to carry that prefix.
        if ("所有区域".equals(showText)) {
            viewRegion.setSelectItem(showText,showText);
        } else {
            viewRegion.setSelectItem(showText.substring("全部".length()), showText);
        }
    }


    /**
     * 按最低价选中对应的价格选项
     */
    public void setPrice(int priceMin, int priceMax) {
        String text = "所有价格";
        // Picks the first bucket, checking 1 to 7 in order, whose upper bound exceeds priceMin. -1
        // picks item 0, and a priceMin at or above every bound keeps the placeholder title.
        if (priceMin == -1) {
            text = FilterDataSource.createPriceFilterItems()[0];
        } else if (priceMin < FilterDataSource.getPriceMax(1)) {
            text = FilterDataSource.createPriceFilterItems()[1];
        } else if (priceMin < FilterDataSource.getPriceMax(2)) {
            text = FilterDataSource.createPriceFilterItems()[2];
        } else if (priceMin < FilterDataSource.getPriceMax(3)) {
            text = FilterDataSource.createPriceFilterItems()[3];
        } else if (priceMin < FilterDataSource.getPriceMax(4)) {
            text = FilterDataSource.createPriceFilterItems()[4];
        } else if (priceMin < FilterDataSource.getPriceMax(5)) {
            text = FilterDataSource.createPriceFilterItems()[5];
        } else if (priceMin < FilterDataSource.getPriceMax(6)) {
            text = FilterDataSource.createPriceFilterItems()[6];
        } else if (priceMin < FilterDataSource.getPriceMax(7)) {
            text = FilterDataSource.createPriceFilterItems()[7];
        }
        // The bounds go in as number strings, so onRefresh always takes its parsing branch:
        // setPrice(2000, -1) stores priceMin 2000 and priceMax Integer.MAX_VALUE.
        onRefresh(viewPrice, String.valueOf(priceMin),String.valueOf(priceMax), text);
        viewPrice.setSelectItem(text);
    }

    /**
     * 当filter选择被修改时回调
     */
    public interface IRoomFilterCallback {
        void onFilterChanged();
    }
}
