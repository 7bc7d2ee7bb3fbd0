/*
 * Lists the user's rental applications and shows new trade tips for the private-room group in the
 * title bar. MyApplyLogic.QueryMyApply runs on start, on pull-down and on a retry tap of the
 * loading view; its "tenant.myRentalApply" event decides between the list, a no-data view and a
 * retry view. Tip counts are requested from TradeTipsLogic in onResume and whenever a "msg.pull"
 * result includes the private-room group, and are shown when a "has_new_tradetips" event arrives.
 * The icon opens TradeTipsAct, and a list row opens the room detail.
 */
package com.xl.rent.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennolin.renter.proto.RentalTrade;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.TipsGroup;
import com.xl.rent.R;
import com.xl.rent.adapter.MyApplyAdapter;
import com.xl.rent.business.MyApplyLogic;
import com.xl.rent.business.TradeTipsLogic;
import com.xl.rent.fragment.FindRoomFragment;
import com.xl.rent.log.QLog;
import com.xl.rent.view.XlLoadingView;

import java.util.List;

public class QueryMyApplyAct extends RentBaseAct implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView mLv;
    private XlLoadingView mLoading;
    private Dialog mDialog;
    private MyApplyAdapter mAdapter;
    private SwipeRefreshLayout mSRLList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_query_myapply);
        initView();
        initData();
    }

    private void initData() {
        getData();
    }

    private void initView() {
        mLv = (ListView) findViewById(R.id.lv);
        mSRLList = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSRLList.setOnRefreshListener(this);
        mLoading = (XlLoadingView) findViewById(R.id.loading);
        mLoading.setOnClickListener(this);
        // The list stays hidden behind the loading view until the first query answers.
        mSRLList.setVisibility(View.GONE);
        mLoading.showLoading();
        // Starts with whatever applications MyApplyLogic already holds; later results are passed
        // in through setDataSource.
        mAdapter = new MyApplyAdapter(this, MyApplyLogic.getInstance().getRoomApplys());
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);

    }

    private void getData(){
        MyApplyLogic.getInstance().QueryMyApply();
    }

    @Override
    public String[] monitorEvents() {
        return new String[]{"tenant.myRentalApply", "has_new_tradetips", "msg.pull"};
    }

    @Override
    public void onEvent(String event, boolean ret, String errInfo, Object[] data) {
        if ("tenant.myRentalApply".equals(event)) {
            if (ret){
                QLog.d(this,"获取成功");
                List<RentalTrade> mList =  MyApplyLogic.getInstance().getRoomApplys();
                // An empty result shows the no-data state and hides the list. A failed query shows
                // the refresh state, whose tap runs getData again.
                if(mList.size() <= 0){
                    mLoading.showNoData();
                    mSRLList.setVisibility(View.GONE);
                    QLog.d(this,"没数据"+mList.size());
                }else {
                    mLoading.hide();
                    QLog.d(this,"有数据"+mList.size());
                    mSRLList.setVisibility(View.VISIBLE);
                    mAdapter.setDataSource(mList);
                }

            } else {
                QLog.d(this,"获取失败");
                mLoading.showRefresh();
            }
        }else if(event.equals("has_new_tradetips")){
            QLog.d(this, "onEvent()     检查到有新消息----");
            if(ret){
                // data[0] is the tips group and data[1] is its count; only the private-room group
                // updates the icon badge.
                TipsGroup type = (TipsGroup) data[0];
                if(type.equals(TipsGroup.TIPS_GROUP_PRIVET_ROOM)){
                    int count = (int) data[1];
                    mTitleBar.setIcon2Number(count);

                }

            }

        }else if (event.equals("msg.pull")){ // 拉取消息返回
            if(ret && data != null){
                try{
                    // data[0] is read as a list of tips-group values, and a matching private-room
                    // value asks TradeTipsLogic for new tips. A wrong payload type is caught and
                    // logged.
                    List<Integer> tipsGroups= (List<Integer>) data[0];
                    for(Integer type :tipsGroups){
                        if(type.equals(TipsGroup.TIPS_GROUP_PRIVET_ROOM.getValue())){
                            TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_PRIVET_ROOM);
                        }

                    }
                }catch(Exception ex ){
                    QLog.d(this,ex.getStackTrace().toString());
                }


            }

        }
    }

    /**
     * A count of zero or less hides the badge; a positive count shows it with the number.
     */
    private void setMsgCount(int count) {
        if (count <= 0) {
            mTitleBar.setIcon2NumberVisibility(View.GONE);
        } else {
            mTitleBar.setIcon2NumberVisibility(View.VISIBLE);
            mTitleBar.setIcon2Number(count);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, so it does not show the progress of the new query.
        mSRLList.setRefreshing(false);
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the private-room tips each time the screen resumes, so the badge is refreshed
        // on every return.
        TradeTipsLogic.getInstance().hasNewTips(TipsGroup.TIPS_GROUP_PRIVET_ROOM);
    }

    @Override
    public void icon2Click() {
        Intent tradeTipsIntent = new Intent();
        tradeTipsIntent.setClass(this, TradeTipsAct.class);
        tradeTipsIntent.putExtra("type_tipsgroup", TipsGroup.TIPS_GROUP_PRIVET_ROOM.getValue());
        startActivity(tradeTipsIntent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row holds a RentalTrade; its room is handed to FindRoomFragment.toRoomDetail to
        // open the detail page.
        RentalTrade rt = (RentalTrade) mAdapter.getItem(position);
        Room room = rt.room;
        FindRoomFragment.toRoomDetail(room,this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loading:
                getData();
                break;

        }
    }
}
