/*
 * Wraps a ListView in a SwipeRefreshLayout and turns pull-to-refresh and reaching the end of the
 * list into numbered page requests to one PageListViewListener. A refresh or setListener asks for
 * page 1. The ScrollMoreListener's load-more callback asks for the last finished page plus one.
 * The owner answers each request with loadPageFinish, which records the page, clears the scroll
 * listener's loading flag and stops the refresh spinner.
 */
package com.xl.rent.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.xlqz.xllib.R;

public class PageListView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Last page reported through loadPageFinish; it is 0 before any report, so the first scroll
     * load asks for page 1.
     */
    private int page = 0;
    public static int Default_Page_Size = 20;
    public static int Default_Start_Page = 1;
    PageListViewListener listener;
    private ListView mLV;
    private SwipeRefreshLayout mSRLList;

    public ListView getListView() {
        return mLV;
    }
    public PageListView(Context context) {
        super(context);
        init();
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    void init(){
        View.inflate(getContext(), R.layout.pagelist_layout,this);
        mLV = (ListView)findViewById(R.id.listview_page);
        mSRLList = (SwipeRefreshLayout)findViewById(R.id.id_swipe_ly);
        mSRLList.setOnRefreshListener( this);
        scrollMoreListener = new ScrollMoreListener(mLV, new ScrollMoreListener.IOnLoadMore() {
            @Override
            public void onLoadMore() {
                // With no listener set, reaching the end requests nothing; with one, after page 3
                // has finished it asks for page 4.
                if(listener!=null){
                    load(page+1);
                }
            }

            @Override
            public void onScrollChange(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mLV.setOnScrollListener(scrollMoreListener);
    }
    public void setListener(PageListViewListener listener){
        this.listener=listener ;
        // Setting the listener requests page 1 at once, so the listener must be ready to take
        // calls before this returns.
        load(1);
    }
    public void load(int page){
        if(listener!=null)
            listener.onRequestPage(page);
    }
    public  void  loadFirst(){
        if(listener!=null)
            listener.onRequestPage(Default_Start_Page);
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    ScrollMoreListener scrollMoreListener ;



    /**
     * Call this after every request, whether it succeeded or not; hasMore false makes the list
     * show the end footer instead of loading further.
     */
    public  void loadPageFinish(int page ,boolean sucess,boolean hasMore){
        this.page=page;
        scrollMoreListener.loadFinish(sucess, hasMore);
        mSRLList.setRefreshing(false);
    }


    public interface PageListViewListener{
        void onRequestPage(int page);
    }
}
