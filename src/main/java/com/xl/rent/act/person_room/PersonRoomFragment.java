/*
 * Shows a paged, filterable list of sublet rooms. PageListView asks for pages through getNetData,
 * which builds a request from PersonRoomFilter and sends "tenant.subletList". On success,
 * reloadData merges the reply into mList, the same list the adapter draws from. A filter change, a
 * tap on the loading view, or a return from the detail screen with NEED_UPDATA_DATA restarts from
 * the first page. Events from elsewhere can redraw the list, reload it, or update or remove a
 * single row by id through updataOne.
 */
package com.xl.rent.act.person_room;

import android.content.Intent;
import android.view.View;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.SubletDetailReq;
import com.fennolin.renter.proto.SubletDetailResp;
import com.fennolin.renter.proto.SubletItem;
import com.fennolin.renter.proto.SubletListReq;
import com.fennolin.renter.proto.SubletListResp;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.business.UserLogic;
import com.xl.rent.fragment.BaseFragment;
import com.xl.rent.log.QLog;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.view.PageListView;
import com.xl.rent.view.XlLoadingView;
import com.xl.rent.view.filtrate.ExpandTabView;

import java.util.ArrayList;
import java.util.List;

public class PersonRoomFragment extends BaseFragment implements View.OnClickListener {
    private ExpandTabView expandTabView;
    private PageListView mLV;
    private XlLoadingView mLoading;
    private PersonRoomAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is only ever changed in place, never reassigned.
     */
    private List<SubletItem> mList = new ArrayList<>();

    PersonRoomFilter roomFilter;


    protected ServerApi serverApi = new ServerApi();

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_person_room,
                null);
        mLoading = (XlLoadingView) view.findViewById(R.id.loading);
        mLoading.setOnClickListener(this);

        mLoading.showLoading();

        mAdapter = new PersonRoomAdapter(mActivity, getActivity()
                .getLayoutInflater(), mList);
        expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
        // Must run before any page request, because getNetData reads roomFilter.
        initFiltrate();

        mLV = (PageListView) view.findViewById(R.id.lv);
        mLV.getListView().setAdapter(mAdapter);
        mLV.setListener(new PageListView.PageListViewListener() {
            @Override
            public void onRequestPage(int page) {
                getNetData(page);
            }
        });

        return view;
    }


    private void initFiltrate() {
        roomFilter = new PersonRoomFilter(expandTabView,new PersonRoomFilter.IRoomFilterCallback() {
            @Override
            public void onFilterChanged() {
                // A filter change restarts paging from the first page, so reloadData clears the
                // old results.
                mLV.load(PageListView.Default_Start_Page);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    public void getNetData(final int page) {
        mLoading.showLoading();
        SubletListReq.Builder builder = roomFilter.getSubletListReqBuild();
        builder.pageSize(PageListView.Default_Page_Size).page(page);
        serverApi.sendCmd("tenant.subletList",builder.build(),null, new INetUiThreadCallBack() {

            @Override
            public void onResp(Request req, Packet resp) {
                // A ret of 0 means success; otherwise the error text is shown, and the loading
                // view offers a refresh only when nothing is displayed yet.
                if(resp.ret.intValue() == 0) {
                    SubletListResp subletListResp = serverApi.getResp(
                            resp, SubletListResp.class);
                    // The page number comes from the reply, not from the request, and decides
                    // whether the list is replaced or appended to.
                    reloadData(subletListResp.page, subletListResp.list);

                }else{
                    App.showToast(resp.error);
                    if (mList.isEmpty()) {
                        mLoading.showRefresh();
                    } else {
                        mLoading.hide();
                    }

                    // The page is reported as failed but still marked as having more.
                    mLV.loadPageFinish(page,false,true);
                }
            }
        });
    }

    private void reloadData(int page, List<SubletItem> roomList) {
        boolean success = true;
        // A full page means more may follow: with a page size of N, a reply of exactly N items
        // keeps paging on, and fewer than N ends it.
        boolean hasMore = roomList.size() == PageListView.Default_Page_Size;
        // Page 1 replaces the whole list; any other page is appended.
        if (page == 1) {
            mList.clear();
            if(roomList.size() != 0){
                mList.addAll(roomList);
            }
        } else {
            mList.addAll(roomList);
        }

        if (mList.size() <= 0) {
            mLoading.showNoData();
        } else {
            mLoading.hide();
        }
        QLog.d(this,"size: "+mList.size()+" page: " + page);

        // The first item's updateAt is saved after each load.
        if(mList != null && mList.size() > 0 ){
            savaUpdateTime(mList.get(0).updateAt);
        }

        mAdapter.notifyDataSetChanged();
        mLV.loadPageFinish(page,success,hasMore);
    }
    
    /**
     * Saved only for a logged-in user; commit writes synchronously on the calling thread.
     */
    public void savaUpdateTime(long time){
    	if(UserLogic.getInstance().isLogin()){
    		App.getApp().getSp().edit().putLong("update_time", time).commit();
    	}
    	
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading:
                mLV.load(PageListView.Default_Start_Page);
                break;
            default:
                break;
        }
    }

    @Override
    public String[] monitorEvents() {
        return new String[] { "notify_updata_main", "notify_updata","notify_all_updata"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if(event.equals("notify_updata_main")){
            if(data != null){
                // data[0] must be an Integer; only a value of 1 redraws the list.
                if(((Integer)data[0]).intValue() == 1 ){
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (event.equals("notify_updata")) {
            // data[0] must be an Updata whose object is a SubletItem, otherwise the casts throw.
            Updata updata = (Updata) data[0];
            updataOne(updata.action, (SubletItem)updata.object);
        } else if (event.equals("notify_all_updata")) {
        	getNetData(PageListView.Default_Start_Page);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == PersonRoomAdapter.GOTO_DETAIL && resultCode == PersonRoomDetailAct.NEED_UPDATA_DATA){
            // Reloads from the first page, so reloadData replaces the list.
            getNetData(PageListView.Default_Start_Page);
        }
    }



    /**
     * Finds the row whose id equals the item's id and does nothing if no row matches. UPDATA
     * fetches the latest detail from the server, and DELETE removes the row at once.
     */
    public void updataOne(int action, SubletItem item) {
        int position = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).id.longValue() == item.id.longValue()) {
                position = i;
                break;
            } 
        }
        if (position != -1) {
            if (action == Updata.UPDATA) {
            	SubletDetailReq build = new SubletDetailReq.Builder().id(mList.get(position).id).build();
                // The row is looked up again by id when the reply arrives, since the list may have
                // changed in between.
                final long itemId = item.id.longValue();
                serverApi.sendCmd("tenant.subletDetail", build,new INetUiThreadCallBack() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        // On a failed reply the row is left unchanged and nothing is shown.
                        if(resp.ret.intValue() == 0) {
                            SubletDetailResp subletDetailResp = serverApi.getResp(
                                    resp, SubletDetailResp.class);
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).id.longValue() == itemId) {
                                    mList.set(i, subletDetailResp.item);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                });
            } else if (action == Updata.DELETE) {
                // The adapter is notified so the removed row leaves the screen.
                mList.remove(position);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

}
