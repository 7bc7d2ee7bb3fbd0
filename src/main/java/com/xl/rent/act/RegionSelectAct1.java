/*
 * A region and sub-region picker, with the region list on the left and the selected region's
 * sub-regions on the right, driven by three intent extras. Region names go into groups, and each
 * region's sub-region names go into children under the same index. childrenItem is one list object
 * behind the right adapter and is refilled in place on each region tap. With right set to 0, only
 * the left list is shown and a region tap returns at once. Otherwise a single-choice tap returns
 * region and sub-region, while multiple choice waits for the title bar icon2 to confirm.
 */
package com.xl.rent.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.xl.rent.R;
import com.xl.rent.adapter.RegionAdapter;
import com.xl.rent.business.JsonLogic;
import com.xl.rent.entity.City;
import com.xl.rent.view.filtrate.LeftFilterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

/**
 * 选择地区
 * 左侧区域,右侧片区
 */
public class RegionSelectAct1 extends RentBaseAct {
    private ListView mLVLeft;
    private ListView mLVRight;
    private RegionAdapter earaListViewAdapter;

    /**
     * Region names, indexed the same way as the keys of children.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    /**
     * Handed to plateListViewAdapter once in initView and then cleared and refilled in place when
     * a region is tapped.
     */
    private LinkedList<String> childrenItem = new LinkedList<String>();
    private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();


    private RegionAdapter plateListViewAdapter;
    /**
     * Index of the region whose sub-regions are shown; both result paths read it to name the
     * region.
     */
    private int leftDefaultPosition = 0;//左侧默认位置
    private int rightDefaultPosition = 0;//右侧默认位置
    private String showString = "不限";//选择后要显示的文本
    private String regionText=null;

    //左侧分区可选数量,默认为1
    private int left;
    //右侧片区可选数量,默认为3
    private int right;
    /**
     * Overwritten from left and right by selecteCount, before initView passes them to the two
     * adapters as their selection counts.
     */
    private int leftSelecteCount = 1;
    private int rightSelecteCount = 1;

    //可以多选
    private boolean isMultipleChoose = false;
    City city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_select);
        Intent intent = getIntent();
        // The defaults are one region, three sub-regions and single choice. Example: right=0 hides
        // the sub-region list, and a region tap returns only the region extra.
        left = intent.getIntExtra("left", 1);
        right = intent.getIntExtra("right", 3);
        if(right<=1){
        	// Hides icon2, whose click handler icon2Click returns the selection, when right is 1
        	// or less.
        	mTitleBar.setIcon2Visibility(View.INVISIBLE);
        }
        isMultipleChoose = intent.getBooleanExtra("choosemode", false);
        selecteCount(left,right);
        initView();

    }

    private void initView() {


        mLVLeft = (ListView) findViewById(R.id.listView);  //区域
        mLVRight = (ListView) findViewById(R.id.listView2);//片区
        if (right == 0) {
            mLVRight.setVisibility(View.GONE);
        } else {
            mLVRight.setVisibility(View.VISIBLE);
        }

        if (isMultipleChoose) {
            mLVRight.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else {
            mLVRight.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        // A loading failure is only printed; the lists are then built from whatever regions were
        // added before the exception.
        try {
            City city = JsonLogic.getRegion(this,"深圳市");
            for (int i=0; i<city.regions.size(); i++) {

                City.Region region = city.regions.get(i);
                LinkedList<String> tItem = new LinkedList<String>();

                groups.add(region.name);
                for (int j=0;j<region.subRegions.size();j++){
                    tItem.add(region.subRegions.get(j).name);
                }

                // Keys are added as 0 to n-1 in order, so children.size() equals the number of
                // regions loaded, and the position checks below rely on that.
                children.put(i, tItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        earaListViewAdapter = new RegionAdapter(this, groups, R.drawable.choose_region_selected, R.drawable.choose_eara_item_selector, leftSelecteCount);
        earaListViewAdapter.setTextSize(LeftFilterView.TextSize);
        // Marks the first region, matching leftDefaultPosition 0 and the first sub-region fill
        // made below.
        earaListViewAdapter.setSelectSet(0);
        mLVLeft.setAdapter(earaListViewAdapter);
        earaListViewAdapter.setOnItemClickListener(new RegionAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (right != 0) {
                    // Switching to another region drops the sub-region choices made under the
                    // previous one, while tapping the same region keeps them. plateListViewAdapter
                    // is assigned later in initView, before any tap can arrive.
                    if (leftDefaultPosition != position) {
                        plateListViewAdapter.clearSelecte();
                    }
                    leftDefaultPosition = position;
                    if (position < children.size()) {
                        regionText=groups.get(position);
                        childrenItem.clear();
                        childrenItem.addAll((Collection<String>) children.get(position));
                        plateListViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("region",groups.get(position));
                    setResult(RESULT_OK, intent);
                    finish();

                }


            }
        });


        // Fills the right list with the first region's sub-regions so it has rows before any tap.
        if (leftDefaultPosition < children.size()) {
            childrenItem.addAll(children.get(leftDefaultPosition));
        }
        plateListViewAdapter = new RegionAdapter(this, childrenItem, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector, rightSelecteCount);
        plateListViewAdapter.setTextSize(LeftFilterView.TextSize);
        mLVRight.setAdapter(plateListViewAdapter);
        plateListViewAdapter.setOnItemClickListener(new RegionAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                showString = childrenItem.get(position);
                rightDefaultPosition = position;
                view.setSelected(true);
                // In multiple-choice mode a tap only changes the selection, and icon2Click returns
                // it.
                if (!isMultipleChoose) {
                    //单选时直接返回结果
                    String result=groups.get(leftDefaultPosition);
                    // The right adapter's selected set as one String, in whatever format
                    // RegionAdapter builds it.
                    String value=plateListViewAdapter.getSelectSetString();
                    Intent intent = new Intent();
                    intent.putExtra("region",result);
                    intent.putExtra("subRegion",value);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }
        });
        if (rightDefaultPosition < childrenItem.size()) {
            showString = childrenItem.get(rightDefaultPosition);
        }
        if (showString.contains("不限")) {
            showString = showString.replace("不限", "");
        }


    }


    private void selecteCount(int left,int right){
        this.leftSelecteCount=left;
        this.rightSelecteCount=right;
    }



    @Override
    public void icon2Click() {
        // Builds the same result as the single-choice path: the region from leftDefaultPosition
        // and subRegion from the right adapter's selected set.
        String result=groups.get(leftDefaultPosition);
        String value=plateListViewAdapter.getSelectSetString();
        Intent intent = new Intent();
        intent.putExtra("region",result);
        intent.putExtra("subRegion",value);
        setResult(RESULT_OK, intent);
        finish();
    }
}
