/*
 * Shows the current user's rent requests in a pull-to-refresh list and keeps a tips badge for the
 * renter-ask group on the title bar. onCreate sets up the views and sends a query tagged with a
 * timestamp call id. The "tenant.rentalAskList" reply in onEvent reloads rows from RoomLogic's
 * cache only when its id matches the latest request. Other events update the badge count or start
 * a tips check for pulled groups. Refresh, taps on the loading view and onResume start new
 * requests or checks.
 */
package com.xl.rent.act.own.req_rent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennolin.renter.proto.QueryRoomSeekReq;
import com.fennolin.renter.proto.RoomSeek;
import com.fennolin.renter.proto.TipsGroup;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.act.RoomAskDetailActivity;
import com.xl.rent.act.TradeTipsAct;
import com.xl.rent.adapter.RewardAdapter;
import com.xl.rent.business.RoomLogic;
import com.xl.rent.business.TradeTipsLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.view.XlLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 求租列表
 */
public class ReqRentListAct extends RentBaseAct implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView mLV;
    private SwipeRefreshLayout mSRLList;

    /**
     * Backing list passed to RewardAdapter; reloadData clears and refills this same object rather
     * than replacing it.
     */
    private List<RoomSeek> mList = new ArrayList<RoomSeek>();
    private XlLoadingView mLoading;
    private RewardAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_req_rent_list);
        initView();
        initData();
    }

    /**
     * 初始化Views
     */
    private void initView() {
        mLV = (ListView) findViewById(R.id.lv);

        mSRLList = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSRLList.setOnRefreshListener(this);
        // 控件
        mLoading = (XlLoadingView) findViewById(R.id.loading);
        mLoading.setOnClickListener(this);
        // The list is hidden and the loading spinner shown until the first reply decides between
        // rows and the no-data view.
        mSRLList.setVisibility(View.GONE);
        mLoading.showLoading();

        mAdapter = new RewardAdapter(this, this.getLayoutInflater(), mList);
        mLV.setAdapter(mAdapter);
        mLV.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        getNetData();
    }

    @Override
    public String[] monitorEvents() {
        // Event names handled by the branches of onEvent below.
        return new String[]{"tenant.rentalAskList", "has_new_tradetips", "msg.pull"};
    }

    /**
     * Timestamp of the most recent query; only a reply carrying this id reloads the list.
     */
    long myCallId;

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("tenant.rentalAskList".equals(event)) {

            // data[0] is the call id sent with the query. A failure, or an id from an earlier
            // request, puts the loading view into its retry state and leaves the rows untouched.
            long callId = (Long) data[0];
            if (ret && (myCallId == callId)) {
                QLog.d(this, "获取成功");
                reloadData();
            } else {
                QLog.d(this, "获取失败");
                mLoading.showRefresh();
            }
        } else if (event.equals("has_new_tradetips")) {
            QLog.d(this, "onEvent()     检查到有新消息----");
            if (ret) {
                // data[0] is the tips group and data[1] its unread count; only the renter-ask
                // group updates the title bar's second icon.
                TipsGroup type = (TipsGroup) data[0];
                if (type.equals(TipsGroup.TIPS_GROUP_RENTER_ASK)) {
                    int count = (Integer) data[1];
                    mTitleBar.setIcon2Number(count);
                }
            }
        } else if (event.equals("msg.pull")) {
            if (ret && data != null) {
                try {
                    @SuppressWarnings("unchecked")
                    List<Integer> tipsGroups = (List<Integer>) data[0];
                    for (Integer type : tipsGroups) {
                        if (type.equals(TipsGroup.TIPS_GROUP_RENTER_ASK.getValue())) {
                            TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_RENTER_ASK);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception from the cast or the loop is only logged; the other branches
                    // are unaffected.
                    QLog.d(this, ex.getStackTrace().toString());
                }
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the request's detail screen, passing its id under roomaskid.
        RoomSeek roomSeek = mList.get(position);
        // 跳到求租详情
        Intent intent = new Intent(this, RoomAskDetailActivity.class);
        intent.putExtra("roomaskid", roomSeek.id);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is dismissed immediately; the new rows arrive later through onEvent.
        mSRLList.setRefreshing(false);
        getNetData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks renter-ask tips every time the screen resumes, including just after creation.
        TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_RENTER_ASK);
    }

    /**
     * 获取网络数据
     */
    public void getNetData() {
        // Only the user id is set on the request, with no page size or page number.
        QueryRoomSeekReq req = new QueryRoomSeekReq.Builder().uin(UserLogic.getInstance().getUid()).build();
        // Recorded before sending so that onEvent can ignore replies to older queries.
        myCallId = System.currentTimeMillis();
        RoomLogic.getInstance().queryRoomSeek(req, myCallId);
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {

        List<RoomSeek> roomList = RoomLogic.getInstance().getRoomSeeks();
        mList.clear();
        // Copies RoomLogic's cached requests into mList. For example, 2 cached items show the list
        // and hide the loading view, while 0 shows the no-data state and hides the list.
        if (roomList.size() != 0) {
            mList.addAll(roomList);
        }

        if (mList.size() <= 0) {
            mLoading.showNoData();
            mSRLList.setVisibility(View.GONE);
            QLog.d(this, "没数据" + mList.size());
        } else {
            mLoading.hide();
            QLog.d(this, "有数据" + mList.size());
            mSRLList.setVisibility(View.VISIBLE);
        }
        refreshView();
    }


    /**
     * 刷新ListView视图
     */
    private void refreshView() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 右上角的icon2点击
     */
    @Override
    public void icon2Click() {
        Intent tradeTipsIntent = new Intent();
        tradeTipsIntent.setClass(this, TradeTipsAct.class);
        // TradeTipsAct gets the renter-ask group's integer value under type_tipsgroup.
        tradeTipsIntent.putExtra("type_tipsgroup", TipsGroup.TIPS_GROUP_RENTER_ASK.getValue());
        startActivity(tradeTipsIntent);
    }

    /**
     * 点击重新加载
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // A tap on the loading view resends the query; all other ids are ignored.
            case R.id.loading:
                getNetData();
                break;

            default:
                break;
        }
    }

}
