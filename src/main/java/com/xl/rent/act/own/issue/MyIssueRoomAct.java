/*
 * Shows the current user's own rooms in a pull-to-refresh list and keeps a tips badge on the title
 * bar. onCreate builds the views, then sends a room query tagged with a timestamp call id. The
 * reply comes back through onEvent as "tenant.roomList", and the list is reloaded from RoomLogic's
 * cache only when the reply's id matches the latest request. onEvent also sets the badge count for
 * the my-room tips group and turns pulled message groups into a tips check. Pull-to-refresh, a tap
 * on the loading view and onResume each start a new request or check.
 */
package com.xl.rent.act.own.issue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennolin.renter.proto.QueryRoomReq;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.TipsGroup;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.act.TradeTipsAct;
import com.xl.rent.adapter.RoomResourceAdapter;
import com.xl.rent.business.RoomLogic;
import com.xl.rent.business.TradeTipsLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.fragment.FindRoomFragment;
import com.xl.rent.log.QLog;
import com.xl.rent.view.XlLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的房源
 */
public class MyIssueRoomAct extends RentBaseAct implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ListView mLV;
    private SwipeRefreshLayout mSRLList;

    /**
     * Backing list handed to the adapter in initView; it is cleared and refilled in place, never
     * reassigned.
     */
    private List<Room> mList = new ArrayList<Room>();
    private XlLoadingView mLoading;
    private RoomResourceAdapter mAdapter;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_issue_room);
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
        // The list stays hidden and the loading view spins until the first reply chooses between
        // showing rows and the no-data state.
        mSRLList.setVisibility(View.GONE);
        mLoading.showLoading();

        mAdapter = new RoomResourceAdapter(this, this.getLayoutInflater(), mList);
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
        // Event names that onEvent branches on; each one has its own case there.
        return new String[]{"tenant.roomList", "has_new_tradetips", "tenant.collectionRoom", "msg.pull"};
    }

    /**
     * Timestamp of the latest query; replies carrying any other call id are not loaded, so an
     * older request cannot overwrite a newer one.
     */
    long myCallId;

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("tenant.roomList".equals(event)) {
            // data[0] holds the call id the query was sent with. A failed reply or a mismatched id
            // leaves the rows as they are and switches the loading view to its retry state.
            long callId = (Long) data[0];
            if (ret && callId == myCallId) {
                QLog.d(this, "获取成功");
                reloadData();
            } else {
                QLog.d(this, "获取失败");
                mLoading.showRefresh();
            }
        } else if (event.equals("has_new_tradetips")) {
            if (ret) {
                // data[0] is the tips group and data[1] its unread count; only the my-room group
                // sets the number on the title bar's second icon.
                TipsGroup type = (TipsGroup) data[0];
                if (type.equals(TipsGroup.TIPS_GROUP_MY_ROOM)) {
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
                        if (type.equals(TipsGroup.TIPS_GROUP_MY_ROOM.getValue())) {
                            TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_MY_ROOM);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if ("tenant.collectionRoom".equals(event)) {
            // A collection change only redraws the rows from the current list; no new query is
            // sent.
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Room room = mList.get(position);
        FindRoomFragment.toRoomDetail(room, this);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once, so the reload runs without it; the result still
        // arrives through onEvent.
        mSRLList.setRefreshing(false);
        getNetData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks for new my-room tips each time the screen comes to the front, including right
        // after onCreate.
        TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_MY_ROOM);
    }

    /**
     * 获取网络数据
     */
    public void getNetData() {
        // Asks in one request for up to 100 rooms of the current user id; no further pages are
        // requested here.
        QueryRoomReq req = new QueryRoomReq.Builder().pageSize(100).uin(UserLogic.getInstance().getUid()).build();
        // Stored before sending so onEvent can match the reply.
        myCallId = System.currentTimeMillis();
        RoomLogic.getInstance().queryRoom(req, myCallId);
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {

        List<Room> roomList = RoomLogic.getInstance().getRooms();
        mList.clear();
        // Copies RoomLogic's cached rooms into mList. For example, 3 cached rooms hide the loading
        // view and show the list, while 0 shows the no-data view and keeps the list hidden.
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
        // TradeTipsAct receives the my-room group as its integer value under type_tipsgroup.
        tradeTipsIntent.putExtra("type_tipsgroup", TipsGroup.TIPS_GROUP_MY_ROOM.getValue());
        startActivity(tradeTipsIntent);
    }

    /**
     * 点击重新加载
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only taps on the loading view resend the query; any other id falls through to
            // default.
            case R.id.loading:
                getNetData();
                break;

            default:
                break;
        }
    }

}
