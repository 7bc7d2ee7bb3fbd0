/*
 * Shows paged room search results for a keyword passed in the Intent. initView wires a
 * PageListView whose page requests call getNetData, which builds a QueryRoomReq from the
 * RoomFilter's current selections plus the keyword and sends "tenant.roomList" through ServerApi.
 * The reply goes to reloadData, which replaces mList on the start page and appends on later ones.
 * When the list ends up empty and the server suggests rooms, those are shown beneath a header
 * offering to publish a room request. Filter changes and taps on the loading view restart from the
 * first page, and tapping a room opens its detail screen.
 */
package com.xl.rent.act.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.QueryRoomReq;
import com.fennolin.renter.proto.QueryRoomResp;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomType;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.act.PublishRoomAskAct;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.act.RoomDetailAct;
import com.xl.rent.adapter.RoomResourceAdapter;
import com.xl.rent.fragment.RoomFilter;
import com.xl.rent.log.QLog;
import com.xl.rent.net.INetUiThreadCallBack;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.view.PageListView;
import com.xl.rent.view.XlLoadingView;
import com.xl.rent.view.filtrate.ExpandTabView;
import com.xl.rent.web.WebEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页面
 *
 */
public class SearchResultActivity extends RentBaseAct implements AdapterView.OnItemClickListener, View.OnClickListener {
    String keyword;

    private EditText mEditKeyword;
    private RelativeLayout mRLBack;
    private RelativeLayout mRLSearch;
    private RelativeLayout mLLSearch;
    private TextView mTVKeyWord;
    private ImageView mCancelSearchBtn;
    private XlLoadingView mLoading;
    private Button mSearchRewardBtn;

    /**
     * Handed to RoomResourceAdapter in initView; reloadData changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<Room> mList = new ArrayList<Room>();
    private RoomResourceAdapter mAdapter;
    /**
     * Header shown only above suggested rooms; reloadData adds and removes it.
     */
    private View mHeadItem;

    PageListView pageListView;

    ServerApi serverApi = new ServerApi();

    private ExpandTabView expandTabView;
    RoomFilter roomFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_result);
        initView();
    }

    protected void initView() {
        keyword = getIntent().getStringExtra("keyword");
        mLLSearch = (RelativeLayout) findViewById(R.id.ll_search);
        mRLBack = (RelativeLayout) findViewById(R.id.rl_back);
        mRLSearch = (RelativeLayout) findViewById(R.id.rl_search);
        mTVKeyWord = (TextView) findViewById(R.id.tv_keyword);
        mLLSearch.setVisibility(View.VISIBLE);
        mRLBack.setOnClickListener(this);

        this.mEditKeyword = (EditText) findViewById(R.id.edit_keyword);
        this.mEditKeyword.setText(this.keyword);
        // Tapping the keyword field calls backClick rather than editing the text here.
        this.mEditKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backClick();
            }
        });

        this.mLoading = (XlLoadingView) findViewById(R.id.loading);
        this.mLoading.setOnClickListener(this);
        this.mLoading.showRefresh();

        this.mCancelSearchBtn = (ImageView) findViewById(R.id.cancel_search);
        mCancelSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backClick();
            }
        });

        this.mAdapter = new RoomResourceAdapter(this, getLayoutInflater(), mList);

        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        this.initFiltrate();

        // Inflated without a parent so it can be attached as a list header later.
        mHeadItem = this.getLayoutInflater().inflate(R.layout.nosearch_item_layout, null, false);
        mSearchRewardBtn = (Button) mHeadItem.findViewById(R.id.search_reward_btn);
        mSearchRewardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The publish screen opens only when isLogin returns true.
                if (SearchResultActivity.this.isLogin()) {
                    Intent in = new Intent(SearchResultActivity.this, PublishRoomAskAct.class);
                    SearchResultActivity.this.startActivity(in);
                }
            }
        });
        // Half opacity while pressed; returning false keeps the click listener working.
        mSearchRewardBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (android.view.MotionEvent.ACTION_UP == event.getAction()) {
                    v.setAlpha(1.0f);
                } else if (android.view.MotionEvent.ACTION_CANCEL == event.getAction()) {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        });

        this.pageListView = (PageListView) findViewById(R.id.lv);

        this.pageListView.getListView().setAdapter(mAdapter);
        this.pageListView.getListView().setOnItemClickListener(this);
        // Every page the list asks for, including the first, is fetched through getNetData.
        this.pageListView.setListener(new PageListView.PageListViewListener() {
            @Override
            public void onRequestPage(int page) {
                getNetData(page);
            }
        });
    }

    private void initFiltrate() {
        roomFilter = new RoomFilter(expandTabView, new RoomFilter.IRoomFilterCallback() {
            @Override
            public void onFilterChanged() {
                // A changed filter restarts paging so results match the new selections.
                pageListView.loadFirst();
            }
        });
    }

    @Override
    public String[] monitorEvents() {
        // Both events are subscribed, but onEvent reacts only to "tenant.collectionRoom",
        // redrawing rows.
        return new String[]{"tenant.roomList", "tenant.collectionRoom"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("tenant.collectionRoom".equals(event)) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so the valid range is [headers, headers + size).
        // With one header and three rooms, positions 1 to 3 map to indexes 0 to 2, and a tap on
        // the header at 0 is ignored.
        if (position >= this.pageListView.getListView().getHeaderViewsCount() && position < (this.pageListView.getListView().getHeaderViewsCount() + this.mList.size())) {
            Room room;
            if (this.pageListView.getListView().getHeaderViewsCount() <= 0) {
                room = this.mList.get(position);
            } else {
                room = this.mList.get(position - this.pageListView.getListView().getHeaderViewsCount());
            }
            toRoomDetail(room, this);
        }
    }

    public static void toRoomDetail(Room room, Context context) {
        if (room != null) {
            // Non-business rooms open the native detail screen by id; business rooms open a web
            // page whose URL is the Business_Room_Url template formatted with roomGenId.
            if (room.type != RoomType.Business.getValue()) {
                Intent in = new Intent(context, RoomDetailAct.class);
                in.putExtra("Key_RoomDetail", room.id);
                context.startActivity(in);
            } else {
                // 商业房源
                Intent in = new Intent(context, WebEntry.class);
                String url = String.format(RunProfile.Business_Room_Url.getVal(), room.roomGenId);
                QLog.d(context, "load business room " + url);
                in.putExtra("param_url", url);
                in.putExtra("room_gen_id", room.roomGenId);
                in.putExtra("param_canshare", true);
                context.startActivity(in);
            }
        }
    }

    public void getNetData(final int page) {
        // The loading view switches to its loading state on every page request.
        this.mLoading.showLoading();

        // Filter selections come from roomFilter's builder; the keyword is then set on it.
        QueryRoomReq.Builder builder = roomFilter.getRoomReqBuild();
        builder.keyword = keyword;

        builder.pageSize(PageListView.Default_Page_Size).page(page).build();
        serverApi.sendCmd("tenant.roomList", builder.build(), new INetUiThreadCallBack() {
            @Override
            public void onResp(Request req, Packet resp) {
                // ret 0 means success; any other value shows the server's error, switches to the
                // refresh state, and reports the page as failed while still allowing more pages.
                if (resp.ret == 0) {
                    QueryRoomResp roomResp = serverApi.getResp(resp, QueryRoomResp.class);
                    reloadData(page, roomResp.rooms, roomResp.suggestRooms);
                } else {
                    App.showToast(resp.error);
                    mLoading.showRefresh();

                    pageListView.loadPageFinish(page, false, true);
                }
            }
        });
    }

    private void reloadData(int page, List<Room> roomList, List<Room> suggestRooms) {
        boolean hasMore = false;
        boolean succ = true;

        // Only a full page, exactly Default_Page_Size rooms, signals more to load; a shorter page
        // ends paging.
        if (roomList.size() == PageListView.Default_Page_Size) {
            hasMore = true;
        }
        // The start page replaces the previous results; later pages append to them.
        if (page == PageListView.Default_Start_Page) {
            //首页
            this.mList.clear();
            if (roomList.size() != 0) {
                this.mList.addAll(roomList);
            }
        } else {
            this.mList.addAll(roomList);
        }

        QLog.d(this, "size: " + this.mList.size() + " page: " + page);
        // Called before suggestions are merged, so hasMore reflects only real search results.
        pageListView.loadPageFinish(page, succ, hasMore);

        // Once real results exist, the suggestion header is taken off the list.
        if(this.mList.size() > 0 && this.pageListView.getListView().getHeaderViewsCount() > 0) {
            this.pageListView.getListView().removeHeaderView(mHeadItem);
        }

        // 没有搜索结果时显示推荐房源
        if (mList.size() == 0 && suggestRooms.size() > 0) {
            // Suggestions go into mList itself, so onItemClick maps them the same way, offset by
            // the header.
            this.mList.addAll(suggestRooms);
            if (this.pageListView.getListView().getHeaderViewsCount() == 0) {
                this.pageListView.getListView().addHeaderView(this.mHeadItem);
            }
        }
        mAdapter.notifyDataSetChanged();

        // Decided after suggestions are merged, so the no-data view appears only when neither
        // results nor suggestions exist.
        if (mList.size() <= 0) {
            mLoading.showNoData();
        } else {
            mLoading.hide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading:
                // Tapping the loading view, for example in its refresh state after an error,
                // reloads from the first page.
                pageListView.loadFirst();
                break;
            case R.id.rl_back:
                icon1Click();
                break;
        }
    }

    @Override
    public void icon1Click() {
        // Runs the base handling, then backClick.
        super.icon1Click();
        backClick();
    }
}
