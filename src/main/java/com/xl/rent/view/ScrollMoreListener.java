/*
 * Watches a ListView's scroll position and, when the last row comes into view during a scroll,
 * fires one load-more callback and shows a loading footer. The isLoading flag blocks repeat
 * callbacks until loadFinish clears it, and loadFinish also records whether more data exists. Once
 * no more data exists, reaching the end shows a finished footer instead, but only when the adapter
 * holds more than three rows.
 */
package com.xl.rent.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.xl.rent.log.QLog;
import com.xlqz.xllib.R;

public class ScrollMoreListener implements AbsListView.OnScrollListener{

    boolean hasMoreData = true;
    boolean isLoading = false;
    IOnLoadMore listener;
    private  Context context;
    private  View loadMore ;
    private  View loadFin;
    private ListView  listView;
    public ScrollMoreListener(ListView lv,IOnLoadMore lis){
        this.listener = lis;
        this.listView = lv ;
        this.context= lv.getContext();
        loadMore =  View.inflate(context, R.layout.load_more, null);
        loadFin =  View.inflate(context, R.layout.load_fin, null);
    }
    public  void loadFinish(boolean sucess,boolean hasMore){
        QLog.d(this, "loadFinish " + sucess + " hasMore:" + hasMore);
        hasMoreData = hasMore;
        isLoading =false;
        hideLoadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
       boolean end=false;
        // The end is reached when the first visible index plus the visible count covers the total,
        // e.g. 15 + 5 >= 20.
        if(firstVisibleItem+visibleItemCount>=totalItemCount){
            end =true;
        }
        if(end && !hasMoreData ){
            if(listView.getAdapter().getCount()>3)
            showLoadFin();
        }
       else {
            // A non-idle scroll state is required, so onScroll calls made while the list sits idle
            // do not start a load; the field starts at 0, which is SCROLL_STATE_IDLE.
            if(end&& !isLoading && mCurrentScrollState != SCROLL_STATE_IDLE){
                if(listener!=null){
                    isLoading = true;
                    listener.onLoadMore();
                    showLoadMore();
                }
            }
            if(listener!=null)listener.onScrollChange(view,firstVisibleItem,visibleItemCount,totalItemCount);
        }
    }
    private int mCurrentScrollState ;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
    }
    public interface  IOnLoadMore{
        public void onScrollChange(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
        public void onLoadMore();
    }
    private void showLoadMore(){
        // Removing first keeps the loading footer from being added twice.
        listView.removeFooterView(loadMore);
        listView.addFooterView(loadMore);
    }
    private void hideLoadMore(){
        if(listView.getFooterViewsCount()>0)
            listView.removeFooterView(loadMore);

    }
    private void showLoadFin(){
        listView.removeFooterView(loadMore);
        // The end footer is added only when no footer remains, so repeated end scrolls do not
        // stack it.
        if(listView.getFooterViewsCount()==0)
            listView.addFooterView(loadFin);
    }
}
