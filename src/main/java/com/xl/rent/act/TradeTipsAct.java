/*
 * Lists the trade notifications of one tips group, chosen by the TYPE_TIPSGROUP int extra, and
 * opens the screen each notification points to. The group is resolved before initView because the
 * title depends on it. initData then asks TradeTipsLogic to load that group from the database and
 * fills TradeTipsAdapter with its current tips. Successful msg.pull and loadFromDB events re-read
 * the group and refresh the adapter, and the group's new tips are marked read on create and on
 * each non-empty refresh.
 */
package com.xl.rent.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennolin.renter.proto.TipsGroup;
import com.fennolin.renter.proto.TipsType;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.adapter.TradeTipsAdapter;
import com.xl.rent.business.TradeTipsLogic;
import com.xl.rent.entity.TradeTipsEntity;
import com.xl.rent.log.QLog;
import com.xl.rent.view.TitleBar;
import com.xl.rent.view.XlLoadingView;

import java.util.List;

public class TradeTipsAct extends RentBaseAct implements TitleBar.IconOnClickListener{

	/**
	 * Intent extra key whose value is a TipsGroup int.
	 */
	public static final String TYPE_TIPSGROUP = "type_tipsgroup";
	
	private ListView mListView;
	private XlLoadingView mLoading;
	private TradeTipsAdapter mAdatpter;
	
	private TipsGroup mType_Tipsgroup = TipsGroup.TIPS_GROUP_PRIVET_ROOM;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tradetips);
		
		// 获取tips类型
		getTipsGroup(getIntent().getIntExtra(TYPE_TIPSGROUP, 1));
		
		initView();
		initData();
		// 阅读该类型对应的通知
		TradeTipsLogic.getInstance().readNewTradeTip(mType_Tipsgroup);
	}
	
	/**
	 * Any value other than MY_ROOM or PRIVET_ROOM, including an unknown one, maps to RENTER_ASK.
	 */
	private void getTipsGroup(int tipsgroup){
		if(tipsgroup == TipsGroup.TIPS_GROUP_MY_ROOM.getValue()){
			mType_Tipsgroup = TipsGroup.TIPS_GROUP_MY_ROOM;
		}else if(tipsgroup == TipsGroup.TIPS_GROUP_PRIVET_ROOM.getValue()){
			mType_Tipsgroup = TipsGroup.TIPS_GROUP_PRIVET_ROOM;
		}else{
			mType_Tipsgroup = TipsGroup.TIPS_GROUP_RENTER_ASK;
		}
	}
	
	private void initData() {
		
    	// 先加载记录tips类型下的数据
		TradeTipsLogic.getInstance().loadFromDB(mType_Tipsgroup);
		
		// The same list is read again in onEvent when a successful msg.pull or loadFromDB event
		// arrives.
		List<TradeTipsEntity> mList = TradeTipsLogic.getInstance().getTradeTips(mType_Tipsgroup);
		if(mList.size()<=0){
			mLoading.showNoData();
		}else{
			mLoading.hide();
			mLoading.setVisibility(View.GONE);
		}
		
		mAdatpter = new TradeTipsAdapter(TradeTipsAct.this, mList);
		mListView.setAdapter(mAdatpter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickReal(parent, view, position, id);
            }
        });
	}

	void onItemClickReal(AdapterView<?> parent, View view, int position, long id){
		// Positions map straight to adapter items because this list has no header view.
		TradeTipsEntity tips = (TradeTipsEntity) mAdatpter.getItem(position);
		// Dispatch by tipsType: trade-detail screens get detailId, room detail gets roomId, the
		// ask screen gets roomAskId and reward payment gets detailId. Refused viewings and
		// unmatched types open nothing.
		if(tips.tipsType == TipsType.TIPS_TYPE_APPLY_VIEW.getValue()){
			Intent intent = new Intent(TradeTipsAct.this,RoomDetailSingleTradeAct.class);
			intent.putExtra("Key_Single_Trade_Id", tips.detailId);
			startActivity(intent);
		}else if(tips.tipsType == TipsType.TIPS_TYPE_AGREE_VIEW.getValue()){
			Intent intent = new Intent(TradeTipsAct.this,RoomDetailAct.class);
			intent.putExtra("Key_RoomDetail", tips.roomId);
			startActivity(intent);
		}else if(tips.tipsType == TipsType.TIPS_TYPE_REFUSE_VIEW.getValue()){
			// 拒绝看房的通知不跳转
		}else if(tips.tipsType == TipsType.TIPS_TYPE_FIND_RENTER.getValue()){
			Intent intent = new Intent(TradeTipsAct.this,RoomAskDetailActivity.class);
			intent.putExtra("roomaskid", tips.roomAskId);
			startActivity(intent);
		}else if(tips.tipsType == TipsType.TIPS_APPLY_PAY.getValue()){
			Intent intent = new Intent(TradeTipsAct.this,RewardPayAct.class);
			intent.putExtra("key_trade_id", tips.detailId);
			startActivity(intent);
		}else if(tips.tipsType == TipsType.TIPS_TYPE_AGREE_PAY.getValue()){
			Intent intent = new Intent(TradeTipsAct.this,RoomDetailSingleTradeAct.class);
			intent.putExtra("Key_Single_Trade_Id", tips.detailId);
			startActivity(intent);
		}else if(tips.tipsType == TipsType.TIPS_TYPE_REFUSE_PAY.getValue()){
			Intent intent = new Intent(TradeTipsAct.this,RoomDetailSingleTradeAct.class);
			intent.putExtra("Key_Single_Trade_Id", tips.detailId);
			startActivity(intent);
		}else if(tips.tipsType == TipsType.TIPS_TYPE_FIND_ROOM.getValue()){
			Intent intent = new Intent(TradeTipsAct.this,RoomDetailAct.class);
			intent.putExtra("Key_RoomDetail", tips.roomId);
			startActivity(intent);
		}else if(tips.tipsType == TipsType.TIPS_TYPE_SUGGEST_ROOM.getValue()){
			// The Intent is built with the application context, but this activity still starts it.
			Intent intent = new Intent(App.getApp(),RoomDetailAct.class);
			intent.putExtra("Key_RoomDetail", tips.roomId);
			startActivity(intent);
		}else if(tips.tipsType == TipsType.TIPS_TYPE_AGREE_SUGGEST.getValue()){
			Intent intent = new Intent(App.getApp(),RoomDetailSingleTradeAct.class);
			intent.putExtra("Key_Single_Trade_Id", tips.detailId);
			startActivity(intent);
		}
	}
	
	private void initView() {
		
		mTitleBar.setIconOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.lv_tradetips);
		
		mLoading = (XlLoadingView) findViewById(R.id.loading);
		
		// Titles follow the group: order_rent for private room, my_want_rent for renter ask, and
		// my_rent for the rest.
		if(mType_Tipsgroup == TipsGroup.TIPS_GROUP_PRIVET_ROOM){
			mTitleBar.setTitleName(getString(R.string.order_rent));
		}else if(mType_Tipsgroup == TipsGroup.TIPS_GROUP_RENTER_ASK){
			mTitleBar.setTitleName(getString(R.string.my_want_rent));
		}else{
			mTitleBar.setTitleName(getString(R.string.my_rent));
		}
	}

	@Override
	public String[] monitorEvents() {
		return new String[] { 
				"msg.pull", 
				"loadFromDB",
				"tenant.queryTradeDetail"
				};
	}

	@Override
	public void onEvent(String event, boolean success, String errorMsg,	Object[] args) {
		// Events other than these two are ignored, and a failed event leaves the screen as it is.
		if(event.equals("msg.pull") || event.equals("loadFromDB")){
			QLog.d(this, "tradeTips result " + success);
			if(success){
				List<TradeTipsEntity> mList = TradeTipsLogic.getInstance().getTradeTips(mType_Tipsgroup);
				// For an empty group the no-data view shows and the group's tips are not marked
				// read.
				if(mList.size()<=0){
					mLoading.showNoData();
				}else{
					mLoading.hide();
					mLoading.setVisibility(View.GONE);
					mAdatpter.refreshData(mList);
					// 阅读该类型对应的通知
					TradeTipsLogic.getInstance().readNewTradeTip(mType_Tipsgroup);
				}
			}
		}
	}
	
}
