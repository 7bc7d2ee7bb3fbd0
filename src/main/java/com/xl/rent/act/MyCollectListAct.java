/*
 * Shows the user's saved rooms in a swipe-to-refresh list, loaded by one "tenant.myCollections"
 * request for page 1 with up to 100 entries. onCreate builds the views, then fetches. reloadData
 * refills mList, which the adapter was built with, and switches between the loading view's no-data
 * state and the visible list. A "notify_updata" event with the delete action fetches the whole
 * list again. Any other action finds the matching sublet entry and re-requests its detail to
 * replace that one row.
 */
package com.xl.rent.act;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.CollectionRoom;
import com.fennolin.renter.proto.CollectionRoomType;
import com.fennolin.renter.proto.MyCollectionsReq;
import com.fennolin.renter.proto.MyCollectionsResp;
import com.fennolin.renter.proto.SubletDetailReq;
import com.fennolin.renter.proto.SubletDetailResp;
import com.fennolin.renter.proto.SubletItem;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.person_room.MyCollectListAdapter;
import com.xl.rent.act.person_room.Updata;
import com.xl.rent.log.QLog;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.view.XlLoadingView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public class MyCollectListAct extends RentBaseAct implements AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mSRLList;
    private ListView mLV;
    private MyCollectListAdapter mAdapter;
    /**
     * Backing list handed to the adapter at construction; it is only changed in place (clear,
     * addAll, set, remove), never reassigned.
     */
    private List<CollectionRoom> mList = new ArrayList<CollectionRoom>();
    private Dialog mDialog;

    private int PAGE_SIZE = 100;
    /**
     * Nothing here changes page, so every fetch asks for page 1 and a refresh replaces the list
     * instead of appending.
     */
    private int page = 1;
    private XlLoadingView mLoading;

    protected ServerApi serverApi = new ServerApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collect_list);
        initView();
        initData();
    }

    private void initView() {
        mLV = ((ListView) findViewById(R.id.lv));
        mSRLList = ((SwipeRefreshLayout) findViewById(R.id.id_swipe_ly));
        mSRLList.setOnRefreshListener(this);
        mLoading = ((XlLoadingView) findViewById(R.id.loading));
        mLoading.setOnClickListener(this);
        // The list stays hidden behind the loading view until the first response, when reloadData
        // makes one of them visible.
        mSRLList.setVisibility(View.GONE);
        mLoading.showLoading();
        mAdapter = new MyCollectListAdapter(this, getLayoutInflater(), mList);
        mLV.setAdapter(mAdapter);
        mLV.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current rows each time the screen comes back to the foreground, without a
        // new request.
        mAdapter.notifyDataSetChanged();
    }

    public void initData() {
        getNetData();
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{
                "tenant.collectionRoom",
                "notify_updata",
        };
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("tenant.collectionRoom".equals(event)) {
            if (ret) {
                mAdapter.notifyDataSetChanged();
            }
        } else if (event.equals("notify_updata")) {
            if (data != null) {
                // Assumes the first data element is an Updata; the null check covers only a
                // missing array, not an empty one.
                Updata updata = (Updata) data[0];
                // A delete reloads everything from the server; every other action patches a single
                // row through updataOne.
                if (updata.action == Updata.DELETE) {
                    getNetData();
                } else {
                    updataOne(updata.action, (SubletItem) updata.object);
                }
            }
        }
    }

    public void updataOne(final int action, SubletItem item) {
        int position = -1;
        // Linear scan that compares only sublet-type entries, because only their item bytes are
        // decoded as a SubletItem.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).type.getValue() == CollectionRoomType.subletRoom.getValue()) {
                SubletItem subletItem = null;
                try {
                    subletItem = App.getWire().parseFrom(mList.get(i).item.toByteArray(), SubletItem.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Ids are compared as long values, so equal ids in separate Long objects still
                // match.
                if (subletItem.id.longValue() == item.id.longValue()) {
                    position = i;
                    break;
                }
            }
        }
        // A position of -1 means the item is not in the list, so the update is ignored.
        if (position != -1) {
            if (action == Updata.UPDATA) {
                SubletDetailReq build = new SubletDetailReq.Builder()
                        .id(item.id)
                        .build();
                // The index is copied into a final local so the anonymous callback can read it.
                final int finalPosition = position;
                serverApi.sendCmd("tenant.subletDetail", build, new INetUiThreadCallBack() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        if (resp.ret == 0) {
                            SubletDetailResp subletDetailResp = serverApi.getResp(resp, SubletDetailResp.class);
                            // Rebuilds the entry with its original type and the freshly fetched
                            // item bytes, leaving every other row unchanged.
                            mList.set(finalPosition, new CollectionRoom.Builder().type(mList.get(finalPosition).type).item(ByteString.of(subletDetailResp.item.toByteArray())).build());
                            mAdapter.updateList(mList);
                        }
                    }
                });
            } else if (action == Updata.DELETE) {
                mList.remove(position);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        // The pull-to-refresh spinner is stopped at once, not when the response arrives.
        mSRLList.setRefreshing(false);
        getNetData();
    }

    public void getNetData() {
        MyCollectionsReq req = new MyCollectionsReq.Builder()
                .type(0)
                .page(page)
                .pageSize(PAGE_SIZE)
                .build();
        serverApi.sendCmd("tenant.myCollections", req, new INetUiThreadCallBack() {
            @Override
            public void onResp(Request req, Packet resp) {
                Packet sendP = req.packet;
                // Acts only on replies to the collections command, and only when the server
                // returns 0.
                if (sendP.cmd.equals("tenant.myCollections")) {
                    if (resp.ret == 0) {
                        MyCollectionsResp collectListResp = serverApi.getResp(resp, MyCollectionsResp.class);
                        reloadData(collectListResp.room);
                    }
                }
            }
        });
    }

    private void reloadData(List<CollectionRoom> data) {
        mList.clear();
        // An empty response leaves the list cleared, which falls through to the no-data branch.
        if (data.size() != 0) {
            mList.addAll(data);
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
        // The adapter is given mList again after every reload, including an empty one.
        mAdapter.updateList(mList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the loading view retries the fetch, for example from the no-data state.
            case R.id.loading:
                getNetData();
                break;
        }
    }

}
