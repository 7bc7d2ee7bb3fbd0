/*
 * Shows a paged, pull-to-refresh list of rooms matching a region and price filter, fetched with
 * the "tenant.roomList" server command. initData applies the intent extras to the RoomFilter and
 * then loads the first page. After that, filter changes, swipe refresh and taps on the retry view
 * also reload page one, while scrolling near the end requests curPage + 1. Every request goes
 * through getNetData, whose callback passes the rooms to reloadData, which replaces or extends
 * mList, the list the adapter shares. Tapping a row opens a native detail screen or a web page,
 * depending on the room type.
 */
package com.xl.rent.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.QueryRoomReq;
import com.fennolin.renter.proto.QueryRoomResp;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomType;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.act.search.SearchKeyActivity;
import com.xl.rent.adapter.RoomResourceAdapter;
import com.xl.rent.fragment.RoomFilter;
import com.xl.rent.log.QLog;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.view.HideBottomOrTopListView;
import com.xl.rent.view.PageListView;
import com.xl.rent.view.ScrollMoreListener;
import com.xl.rent.view.XlLoadingView;
import com.xl.rent.view.filtrate.ExpandTabView;
import com.xl.rent.web.WebEntry;

import java.util.ArrayList;
import java.util.List;

public class RoomListAct extends RentBaseAct implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

	private HideBottomOrTopListView mLV;
	private SwipeRefreshLayout mSRLList;
	private LinearLayout mLLTitleLayout;
	private XlLoadingView mLoading;

	private RoomResourceAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; only reloadData changes it, and notifyDataSetChanged must
	 * follow each change.
	 */
	private List<Room> mList = new ArrayList<Room>();

	/**
	 * Last page that returned rooms; load-more requests curPage + 1, and an empty result leaves it
	 * unchanged.
	 */
	int curPage = 0;
    ServerApi serverApi = new ServerApi();

    /**
     * Stays false until initData has applied the intent extras, so onFilterChanged starts no
     * request before then.
     */
    boolean filterComplete = false;

    private ExpandTabView expandTabView;
    RoomFilter roomFilter;

    private TextView mTVKeyWord;

    private LinearLayout mLLFilter;

    private View mHideView;

    ScrollMoreListener scrollMoreListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.act_roomlist);

        initView();
        initData();
	}

	private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try{
                String keyword = bundle.getString("keyword", "");
                String province = bundle.getString("province","");
                String city = bundle.getString("city","");
                String region = bundle.getString("region","");
                // Absent extras fall back to empty strings and to -1 for both prices.
                int priceMin =  bundle.getInt("priceMin",-1);
                int priceMax = bundle.getInt("priceMax",-1);
                // An empty region gets the label 所有区域; otherwise the label is 全部 followed by the
                // region, so region X shows 全部X.
                if(TextUtils.isEmpty(region))
                {
                    roomFilter.setRegion("","所有区域","所有区域");
                }
                else
                {
                    roomFilter.setRegion("","全部"+region,"全部"+region);
                }
                roomFilter.setPrice(priceMin,priceMax);
                filterComplete = true;
            }catch(Exception e){
                e.printStackTrace();
            }
            // Runs even if reading the extras threw, so the first page is requested with whatever
            // filter state was set by then.
            onRefresh();
        }
	}

    private void initView(){

        mTitleBar.setMainTitleIconVisibility(true);
		mLLTitleLayout = (LinearLayout) findViewById(R.id.ll_title_layout);
        mLV = (HideBottomOrTopListView) findViewById(R.id.lv);
        mLLFilter = (LinearLayout) findViewById(R.id.ll_filter);

		mSRLList = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSRLList.setOnRefreshListener(this);
        mLoading = (XlLoadingView) findViewById(R.id.loading);
        mLoading.setOnClickListener(this);
        // 默认显示LoadingView
        mLoading.showLoading();

		mAdapter = new RoomResourceAdapter(this, getLayoutInflater(), mList);

		expandTabView = (ExpandTabView)findViewById(R.id.expandtab_view);

        initFiltrate();

        // The inflated spacer becomes header row 0, with its height taken from the list view's
        // measure of the title layout; every list position is therefore one past its mList index.
        mHideView = LayoutInflater.from(this).inflate(R.layout.hide_view, null);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHideView.findViewById(R.id.hide_view).getLayoutParams();
        params.height = mLV.getHeight(mLLTitleLayout);
        mHideView.findViewById(R.id.hide_view).setLayoutParams(params);
        mLV.addHeaderView(mHideView);
        mLV.setAdapter(mAdapter);
        mLV.setOnItemClickListener(this);
        // The listener does two jobs: it triggers load-more and reports the first visible item so
        // the list view can track the title layout.
        scrollMoreListener = new ScrollMoreListener(mLV, new ScrollMoreListener.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                onListViewLoadMore();
            }

            @Override
            public void onScrollChange(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mLV.setTitleViewIsFirst(firstVisibleItem);
            }
        });

        mLV.setOnScrollListener(scrollMoreListener);

        // 设置顶部菜单View
        mLV.setTitleBar(mLLTitleLayout);

    }


    @Override
    public String[] monitorEvents() {
        return new String[]{
                "local.NotifyGoFromWeb",
                "tenant.collectionRoom"
        };
    }

    @Override
    public void onEvent(String event, boolean result, String errorMsg, Object[] args) {
        // A successful collection change redraws the rows; other events, including
        // local.NotifyGoFromWeb, are ignored here.
        if("tenant.collectionRoom".equals(event)){
            if(result){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initFiltrate(){
        roomFilter = new RoomFilter(expandTabView, new RoomFilter.IRoomFilterCallback() {
            @Override
            public void onFilterChanged() {
                if(filterComplete) {
                    onRefresh();
                }
            }

        });
    }

	@Override
	public void onRefresh() {
        // Loading the start page makes reloadData clear mList before adding the results.
        getNetData(PageListView.Default_Start_Page);
	}

    void onListViewLoadMore()
    {
        QLog.d(this, "loadMore");
        getNetData(curPage + 1);
    }

	/**
	 * 获取房源列表
	 */
    public void getNetData(final int page)
    {
        // Every request, load-more included, shows the loading view; reloadData or the error
        // branch later hides it or swaps it for the no-data or retry state.
        mLoading.showLoading();
        // The filter supplies a builder that already holds the current filter conditions; only the
        // page size and page number are added here.
        QueryRoomReq.Builder build = roomFilter.getRoomReqBuild();
        build.pageSize(PageListView.Default_Page_Size).page(page).build();

        serverApi.sendCmd("tenant.roomList",build.build(),new INetUiThreadCallBack() {
            @Override
            public void onResp(Request req, Packet resp) {
                // A non-zero ret is a failure: the server's error text is toasted, the scroll
                // loader is told the load failed with more pages possibly left, and the retry view
                // appears.
                if (resp.ret.intValue() == 0) {
                    QueryRoomResp roomResp = serverApi.getResp(resp, QueryRoomResp.class);
                    reloadData(page, roomResp.rooms);
                }else{
                    App.showToast(resp.error);
                    scrollMoreListener.loadFinish(false,true);
                    mSRLList.setRefreshing(false);
                    mLoading.showRefresh();
                }
            }
        });
    }

    private void reloadData(int page, List<Room> data) {

        // A full page means more may follow: with a page size of 20, a response of 20 rooms keeps
        // load-more enabled and 13 rooms ends it.
        boolean hasMore = data.size() == PageListView.Default_Page_Size;
        // The start page replaces the list, so a refresh drops rows loaded from earlier pages; any
        // other page appends.
        if (page == PageListView.Default_Start_Page) {
            mList.clear();
            if (data.size() != 0) {
                mList.addAll(data);
            }
        } else {
            mList.addAll(data);
        }

        scrollMoreListener.loadFinish(true,hasMore);
        mSRLList.setRefreshing(false);
        QLog.d(this, "size: " + mList.size() + " page: " + page);
        mAdapter.notifyDataSetChanged();

        // curPage advances only when the list holds rooms, so an empty first page keeps the old
        // value.
        if (mList.size() <= 0) {
            mLoading.showNoData();
        } else {
            curPage = page;
            mLoading.hide();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            // The loading view is clickable in its retry state; tapping it reloads from the first
            // page.
            case R.id.loading:
                mLoading.showLoading();
                onRefresh();
                break;
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表第一项是隐藏头部View，需要偏移1
        if (position - 1 >= 0 && position - 1 < mList.size()) {
            // Position 3, for example, maps to mList index 2; a click on the header at position 0
            // is ignored.
            Room item = mList.get(position - 1);
            toRoomDetail(item,this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter popup; only when none was open does the screen finish,
        // and the key is consumed either way.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!hideExpandTableView()){
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    public static void toRoomDetail(Room item,Context context){
        if(item!=null)
        {
            // Business rooms open WebEntry with the Business_Room_Url template filled with
            // roomGenId; every other type opens RoomDetailAct by id. A null item does nothing.
            if(item.type.intValue()!=RoomType.Business.getValue()) {
                Intent in = new Intent(context, RoomDetailAct.class);
                in.putExtra("Key_RoomDetail", item.id);
                context.startActivity(in);
            }
            else{
                Intent in = new Intent(context, WebEntry.class);
                String url = String.format(RunProfile.Business_Room_Url.getVal(), item.roomGenId);
                QLog.d(context, "load business room " + url);
                in.putExtra("room_gen_id", item.roomGenId);
                in.putExtra("param_url", url);
                in.putExtra("param_canshare",true);
                context.startActivity(in);
            }
        }
    }

    public boolean hideExpandTableView(){
        return expandTabView.hidePopupWindow();
    }

    @Override
    public void icon2Click() {
        super.icon2Click();
        // Opens SearchKeyActivity after the base class has handled the click.
        Intent intent = new Intent(this, SearchKeyActivity.class);
        startActivity(intent);
    }
}
