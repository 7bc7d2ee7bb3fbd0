/*
 * Lists the current user's sublet rooms page by page. PageListView asks for a page through its
 * listener, and getNetData sends a "tenant.subletList" command for it. A successful response goes
 * to reloadData, which replaces or extends mList and tells PageListView whether more pages exist;
 * a failed one shows the server's error. A tap on the loading view, or a return from a detail
 * screen that reports a change, reloads from the start page.
 */
package com.xl.rent.act.person_room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.SubletItem;
import com.fennolin.renter.proto.SubletListReq;
import com.fennolin.renter.proto.SubletListResp;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.view.PageListView;
import com.xl.rent.view.XlLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的房源
 */
public class MyRoomListAct extends RentBaseAct implements View.OnClickListener {

    private XlLoadingView mLoading;

    /**
     * The list given to PersonRoomAdapter; reloadData clears it or appends to it in place.
     */
    private List<SubletItem> mList = new ArrayList<>();

    private PersonRoomAdapter mAdapter;
    PageListView pageListView;

    protected ServerApi serverApi = new ServerApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_room_list);
        initView();
    }

    /**
     * 初始化Views
     */
    private void initView() {
        mLoading = (XlLoadingView) findViewById(R.id.loading);
        mLoading.setOnClickListener(this);
        mLoading.showLoading();

        // 设置listView
        pageListView = (PageListView) findViewById(R.id.lv);

        mAdapter = new PersonRoomAdapter(this, this.getLayoutInflater(), mList);
        pageListView.getListView().setAdapter(mAdapter);
        pageListView.setListener(new PageListView.PageListViewListener() {
            @Override
            public void onRequestPage(int page) {
                getNetData(page);
            }
        });
    }

    /**
     * 获取网络数据
     */
    public void getNetData(int fetchPage) {
        // The loading view is shown for every page request, not only for the first.
        mLoading.showLoading();
        SubletListReq builder = new SubletListReq.Builder().ownerId(
                AccountInfoLogic.getInstance().getUser().uin).pageSize(
                PageListView.Default_Page_Size).page(fetchPage).build();
        this.serverApi.sendCmd("tenant.subletList", builder, null, new INetUiThreadCallBack() {
            @Override
            public void onResp(Request req, Packet resp) {
                // ret 0 means success. For any other value the error is toasted, and the loading
                // view shows retry only when no rows exist yet, so a failed later page keeps the
                // earlier rows visible.
                if (resp.ret == 0) {
                    SubletListResp subletListResp = serverApi.getResp(resp, SubletListResp.class);
                    reloadData(fetchPage, subletListResp.list);
                } else {
                    App.showToast(resp.error);
                    if (mList.isEmpty()) {
                        mLoading.showRefresh();
                    } else {
                        mLoading.hide();
                    }
					// Marks the page as failed but leaves hasMore true, so the same page can be
					// requested again.
					pageListView.loadPageFinish(fetchPage, false, true);
				}
			}
		});
    }

    private void reloadData(int page, List<SubletItem> roomList) {
        // A full page means more may follow: Default_Page_Size rows give hasMore true, while a
        // shorter reply, say 3 rows, ends paging.
        boolean hasMore = (roomList.size() == PageListView.Default_Page_Size);
        boolean success = true;
        // The start page replaces the list; any later page is appended to it.
        if (page == PageListView.Default_Start_Page) {
            mList.clear();
            if (roomList.size() != 0) {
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
        QLog.d(this, "size: " + mList.size() + " page: " + page);
		mAdapter.notifyDataSetChanged();
		pageListView.loadPageFinish(page, success, hasMore);
	}

    /**
     * 点击重新加载
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.loading:
                // Asks the PageListView to load the start page again.
                pageListView.load(PageListView.Default_Start_Page);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent in) {
        super.onActivityResult(requestCode, resultCode, in);
        // Only a return from the screen requested with GOTO_DETAIL that reports NEED_UPDATA_DATA
        // reloads, from the start page, which clears the old rows.
        if (requestCode == PersonRoomAdapter.GOTO_DETAIL && resultCode == PersonRoomDetailAct.NEED_UPDATA_DATA) {
            getNetData(PageListView.Default_Start_Page);
        }
    }

}
