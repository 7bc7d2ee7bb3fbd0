/*
 * Holds the current room search filter (region, sub-region, price range and one feature) and
 * drives the three drop-down tabs of an ExpandTabView. Each tab's select listener funnels into
 * onRefresh. onRefresh closes the open panel, updates the tab title, turns the selected text into
 * filter fields, then tells the callback. getSubletListReqBuild converts those fields into a list
 * request, treating null, -1 and empty as "no constraint". setRegion and setPrice drive the same
 * path from code and also move the tab's visible selection.
 */
package com.xl.rent.act.person_room;

import android.text.TextUtils;
import android.view.View;

import com.fennolin.renter.proto.SubletListReq;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.log.QLog;
import com.xl.rent.view.filtrate.ExpandTabView;
import com.xl.rent.view.filtrate.FilterDataSource;
import com.xl.rent.view.filtrate.LeftFilterView;
import com.xl.rent.view.filtrate.MiddleFilterView;
import com.xl.rent.view.filtrate.RightFilterView;

import java.util.ArrayList;
import java.util.List;

public class PersonRoomFilter {

    public interface IRoomFilterCallback{
        void onFilterChanged();
    }

    IRoomFilterCallback filterCallback;


    /**
     * Null means no region limit; set from the region tab in onRefresh.
     */
    public String region = null;
    public String subRegions = null;
    /**
     * -1 on either bound means that bound is not sent; an open-ended top price range is stored as
     * Integer.MAX_VALUE instead.
     */
    public int priceMin = -1;
    public int priceMax = -1;
    public String feature = "";

    /**
     * The feature tab's choices: the tab's default title at index 0, followed by each resource
     * entry in order.
     */
    String[] features = null;
    CharSequence[] roomFeatures = App.getApp().getApplicationContext().getResources().getTextArray(R.array.person_room_feature);


    ExpandTabView expandTabView;
    private LeftFilterView viewPrice;
    private MiddleFilterView viewRegion;
    private RightFilterView viewMode;
    /**
     * Order matters: index 0 is region, 1 price, 2 feature, matching the titles set below and the
     * positions getPositon returns.
     */
    ArrayList<View> mViewArray;

    public PersonRoomFilter(ExpandTabView view,IRoomFilterCallback filter){
        expandTabView = view;
        filterCallback = filter;
        // With three resource entries the array has four slots: the default title at 0 and the
        // entries at 1 to 3.
        if(roomFeatures != null){
            features = new String[roomFeatures.length+1];
            features[0] = "特色";
            for(int i = 0; i < roomFeatures.length;i++){
                features[i+1] = roomFeatures[i].toString();
            }
        }
        // Must run after features is built, because the feature view is created from that array.
        initFromView(view);
    }


    private void initFromView(ExpandTabView view){
        expandTabView = view;
        viewPrice = new LeftFilterView(view.getContext(), FilterDataSource.createPriceFilterItems());
        viewRegion = new MiddleFilterView(view.getContext());
        viewMode = new RightFilterView(view.getContext(),features);

        mViewArray = new ArrayList<View>();
        mViewArray.add(viewRegion);
        mViewArray.add(viewPrice);
        mViewArray.add(viewMode);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("所有区域");
        mTextArray.add("所有价格");
        mTextArray.add("特色");
        expandTabView.setValue(mTextArray, mViewArray);
        expandTabView.setTitle("所有区域", 0);
        expandTabView.setTitle("所有价格", 1);
        expandTabView.setTitle("特色", 2);


        viewPrice.setOnSelectListener(new LeftFilterView.OnSelectListener() {

            @Override
            public void getValue(String min, String max, String showText) {
                onRefresh(viewPrice, min, max, showText);
            }
        });
        viewRegion.setOnSelectListener(new MiddleFilterView.OnItemSelectListener() {

            @Override
            public void getValue(String region, String showText) {
                // The region view hands its region code as the value and the display text twice;
                // onRefresh reads the code from the value slot.
                onRefresh(viewRegion, region, showText, showText);
            }
        });
        viewMode.setOnSelectListener(new RightFilterView.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                // The feature view's value is ignored; onRefresh finds the feature by matching the
                // display text.
                onRefresh(viewMode, null, showText, showText);
            }
        });

    }

    public SubletListReq.Builder getSubletListReqBuild(){
        SubletListReq.Builder builder = new SubletListReq.Builder();
        if(region != null){
            builder.area(region);
        }
        if(priceMin != -1){
            builder.priceMin(priceMin);
        }
        if(priceMax != -1){
            builder.priceMax(priceMax);
        }
        // The features list is always set on the builder, left empty when no feature is chosen.
        List<String> list = new ArrayList<>();

        if(!TextUtils.isEmpty(feature)){
            list.add(feature);
        }
        builder.features(list);
        return builder;
    }

    /**
     * Matches by reference against the tab views and returns -1 for a view that is not one of
     * them.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    public void onRefresh(View view, String distance, String showText, String text)
    {
        // The open drop-down panel is closed before any state changes.
        expandTabView.onPressBack();
        int position = getPositon(view);
        // The title is rewritten only when it differs from the current one, and only for a known
        // tab.
        if (position >= 0 && !expandTabView.getTitle(position).equals(text)) {
            expandTabView.setTitle(text, position);
        }
        if(view == viewRegion){
            // Three cases: the "all regions" title clears both fields; a text starting with the
            // "全部" prefix selects a whole region, whose name is the rest of the text ("全部X" gives
            // region "X"); anything else is a sub-region under the region code passed in distance.
            if("所有区域".equals(showText)){
                region = null;
                subRegions = null;
            }else if(showText.startsWith("全部")){
                region = showText.substring("全部".length());
                subRegions = null;
            }else {
                region = distance;
                subRegions = showText;
                QLog.d(this, distance+"  "+showText);
            }

        }else if(view == viewPrice){
            if(!"所有价格".equals(showText)){
                // Both bounds arrive as decimal strings and a non-numeric one throws
                // NumberFormatException; min "1000" with max "-1" gives priceMin 1000 and priceMax
                // Integer.MAX_VALUE.
                priceMin = Integer.parseInt(distance);
                priceMax = Integer.parseInt(showText);
                if(priceMax == -1){
                    priceMax = Integer.MAX_VALUE;
                }
            }else{
                priceMin = -1;
                priceMax = -1;
            }


        }else if(view == viewMode){
            if(!"特色".equals(showText)){
                // If no entry matches, feature keeps its previous value.
                for(int i = 0;i < features.length; i++){
                    if(showText.equals(features[i])){
                        feature = features[i];
                    }
                }
            }else{
                feature = "";
            }

        }

        // The callback runs only after the fields are updated, so a request built inside it
        // already sees the new selection.
        if(filterCallback != null){
            filterCallback.onFilterChanged();
        }

    }

    /**
     * Expects showText to be either the "all regions" title or to start with the "全部" prefix,
     * since the other branch cuts off that many leading characters.
     */
    public void setRegion(String region,String showText,String text) {
        onRefresh(viewRegion, region, showText, text);
        if("所有区域".equals(showText)){
            viewRegion.setSelectItem(showText, showText);
        }else {
            viewRegion.setSelectItem(showText.substring("全部".length()), showText);
        }
    }

    /**
     * Chooses the first price label whose bucket maximum exceeds rentFee, using label 0 for -1; if
     * rentFee reaches every listed bucket maximum, the "all prices" title is kept. A fee below
     * getPriceMax(2) but not below getPriceMax(1) picks label 2.
     */
    public void setPrice(int rentFee,int rentFeeMax) {
        String text = "所有价格";

        if(rentFee == -1){
            text = FilterDataSource.createPriceFilterItems()[0];
        }else if(rentFee < FilterDataSource.getPriceMax(1)){
            text = FilterDataSource.createPriceFilterItems()[1];
        }else if(rentFee < FilterDataSource.getPriceMax(2)){
            text = FilterDataSource.createPriceFilterItems()[2];
        }else if(rentFee < FilterDataSource.getPriceMax(3)){
            text = FilterDataSource.createPriceFilterItems()[3];
        }else if(rentFee < FilterDataSource.getPriceMax(4)){
            text = FilterDataSource.createPriceFilterItems()[4];
        }else if(rentFee < FilterDataSource.getPriceMax(5)){
            text = FilterDataSource.createPriceFilterItems()[5];
        }else if(rentFee < FilterDataSource.getPriceMax(6)){
            text = FilterDataSource.createPriceFilterItems()[6];
        }else if(rentFee < FilterDataSource.getPriceMax(7)){
            text = FilterDataSource.createPriceFilterItems()[7];
        }

        // The max is passed as showText, which never equals the "all prices" title, so onRefresh
        // always parses both bounds here; setPrice(-1, -1) gives priceMin -1 and priceMax
        // Integer.MAX_VALUE.
        onRefresh(viewPrice, String.valueOf(rentFee), String.valueOf(rentFeeMax), text);
        viewPrice.setSelectItem(text);
    }


}
