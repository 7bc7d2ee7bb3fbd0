/*
 * Shows a paged list of room-seek requests narrowed by a RoomFilter, and opens a detail screen for
 * a tapped entry. initView wires a PageListView whose page requests call getNetData. getNetData
 * builds the query from the filter's current fields, sends it, and passes a successful reply to
 * reloadData. reloadData writes into mList, the same list the RewardAdapter renders, then notifies
 * the adapter and the pager. Changing a filter or tapping the loading view restarts paging through
 * loadFirst.
 */
package com.xl.rent.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.QueryRoomSeekReq;
import com.fennolin.renter.proto.QueryRoomSeekResp;
import com.fennolin.renter.proto.RoomSeek;
import com.xl.rent.R;
import com.xl.rent.act.RoomAskDetailActivity;
import com.xl.rent.adapter.RewardAdapter;
import com.xl.rent.log.QLog;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.view.PageListView;
import com.xl.rent.view.XlLoadingView;
import com.xl.rent.view.filtrate.ExpandTabView;

import java.util.ArrayList;
import java.util.List;

public class RewardFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Shared with mAdapter, which renders it; only reloadData changes it, and onItemClick indexes
     * it directly by list position.
     */
    private List<RoomSeek> mList = new ArrayList<RoomSeek>();
    private RewardAdapter mAdapter;
    PageListView pageListView;
    ServerApi serverApi = new ServerApi();
    private ExpandTabView expandTabView;
    private XlLoadingView mLoading;
    RoomFilter roomFilter;

    @Override
    protected View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_reward, null);
        mLoading = (XlLoadingView) view.findViewById(R.id.loading);
        mLoading.setOnClickListener(this);
        mLoading.showRefresh();

        // The adapter is given mList itself, so later edits to mList appear after
        // notifyDataSetChanged.
        mAdapter = new RewardAdapter(mActivity, getActivity().getLayoutInflater(), mList);
        pageListView = (PageListView) view.findViewById(R.id.lv);
        pageListView.getListView().setAdapter(mAdapter);
        pageListView.getListView().setOnItemClickListener(this);
        pageListView.setListener(new PageListView.PageListViewListener() {

            @Override
            public void onRequestPage(int page) {
                getNetData(page);
            }
        });

        expandTabView = (ExpandTabView) view.findViewById(R.id.expandtab_view);
        // Must run after expandTabView is looked up, because RoomFilter builds its tabs inside
        // that view.
        initFiltrate();
        return view;
    }

    private void initFiltrate() {
        roomFilter = new RoomFilter(expandTabView, new RoomFilter.IRoomFilterCallback() {
            @Override
            public void onFilterChanged() {
                pageListView.loadFirst();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoomSeek room = mList.get(position);
        if (room != null) {
            Intent in = new Intent(getActivity(), RoomAskDetailActivity.class);
            // The detail screen receives only the entry id, under the "roomaskid" key.
            in.putExtra("roomaskid", room.id);
            startActivity(in);
        }
    }

    @Override
    public void onEvent(String eventName, boolean succ, String errInfo, Object[] args) {

    }

    public void getNetData(int page) {
        // The builder is rebuilt on each call, so every page uses the filter values current at
        // request time.
        QueryRoomSeekReq.Builder req = roomFilter.getRoomAskReqBuild();
        req.page(page).pageSize(PageListView.Default_Page_Size);
        serverApi.sendCmd("tenant.rentalAskList", req.build(), new INetUiThreadCallBack() {
            @Override
            public void onResp(Request req, Packet packet) {
                Packet p = req.packet;
                if (packet.ret == 0) {
                    QueryRoomSeekResp resp = serverApi.getResp(packet, QueryRoomSeekResp.class);
                    reloadData(page, resp.roomSeek);
                } else {
                    // A failed reply finishes the page as unsuccessful, still flagged as having
                    // more pages, and leaves mList untouched.
                    pageListView.loadPageFinish(page, false, true);
                }
            }
        });
    }

    private void reloadData(int page, List<RoomSeek> roomSeeks) {
        boolean hasMore;
        boolean good = true;
        // A full page means more may follow: exactly Default_Page_Size items sets hasMore, and
        // even one item fewer ends paging.
        if (roomSeeks.size() == (PageListView.Default_Page_Size)) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        // The start page replaces the list and later pages append, so reloading from the first
        // page never duplicates entries.
        if (page == PageListView.Default_Start_Page) {
            mList.clear();
            if (roomSeeks.size() == 0) {

            } else {
                mList.addAll(roomSeeks);
            }
        } else {
            mList.addAll(roomSeeks);
        }
        // An empty list after merging shows the no-data state; otherwise the loading view is
        // hidden.
        if (mList.size() <= 0) {
            mLoading.showNoData();
        } else {
            mLoading.hide();
        }
        QLog.d(this, "size: " + mList.size() + " page: " + page);
        mAdapter.notifyDataSetChanged();
        pageListView.loadPageFinish(page, good, hasMore);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading:
                // Tapping the loading view retries from the first page.
                pageListView.loadFirst();
                break;
        }
    }
}
