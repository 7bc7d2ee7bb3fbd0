/*
 * Lists the user's withdrawal accounts, first from the copy kept in preferences and then from the
 * server, which onResume asks again each time the screen returns. The tenant.getWithdrawAccount
 * event replaces the list with CashOutAccountLogic's data, saves it back to preferences and
 * resizes the ListView to fit every row. tenant.updateWithdrawAccount removes the returned account
 * from preferences and from the list. The other-account row, and an empty server list, open
 * CashOutAct with the same balance.
 */
package com.xl.rent.act.own.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennolin.renter.proto.WithdrawAccount;
import com.xl.rent.R;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.adapter.CashOutAccountsAdapter;
import com.xl.rent.business.CashOutAccountLogic;
import com.xl.rent.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeCashOutAccountAct extends RentBaseAct implements View.OnClickListener{
	private ListView acountsListview;
	private CashOutAccountsAdapter accountsAdapter;
	private List<WithdrawAccount> mAcountList=new ArrayList<WithdrawAccount>();
	private LinearLayout otherAccountLayout;
	/**
	 * Balance from the Intent, forwarded unchanged to every CashOutAct this screen opens.
	 */
	private double balance;
	private boolean cashOutOpened;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashout_account);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		getCashOutAccounts();
	}

	private void initView() {
		balance = getIntent().getDoubleExtra("balance", 0);
		// finish() does not return, so the list and listeners are still set up when the balance is
		// zero or missing.
		if (balance <= 0) {
			finish();
		}

		mAcountList.addAll(PreferencesUtil.getCashOutAccounts(this));
		acountsListview=(ListView)findViewById(R.id.acounts_listview);
	    accountsAdapter=new CashOutAccountsAdapter(this, mAcountList,balance);
		acountsListview.setAdapter(accountsAdapter);
		
		otherAccountLayout=(LinearLayout) findViewById(R.id.other_account_btn);
		otherAccountLayout.setOnClickListener(this);
		// Dims the row to half opacity while pressed and restores it on release or cancel.
		// Returning false leaves the event unconsumed, so the click listener still fires.
		otherAccountLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setAlpha(0.5f);
				}else if(MotionEvent.ACTION_UP == event.getAction()){
					v.setAlpha(1f);
				}else if(MotionEvent.ACTION_CANCEL == event.getAction()){
					v.setAlpha(1f);
				}
				return false;
			}
		});
		resizeAccountList();
	}
	
	//根据账号列表数据的加载调整 listView的高度 
	public void resizeAccountList() {				
		if (accountsAdapter.getCount() != 0) {
			int totalHeight = 0;
			// Every row is assumed to be as tall as row 0; measure(0, 0) passes unspecified specs,
			// so the row reports its natural size.
			View listItem = accountsAdapter.getView(0, null, acountsListview);
			listItem.measure(0, 0); // 计算子项View 的宽高
			// 获取item的高度*条目个数
			totalHeight = listItem.getMeasuredHeight() * mAcountList.size();
			// For 3 rows of 120 px with a 2 px divider, the height set below is 3 × 120 + 2 × 2 =
			// 364.
			ViewGroup.LayoutParams params = acountsListview.getLayoutParams();
			// listview的高度是子item高度 +子item之间间隔的高度
			params.height = totalHeight + (acountsListview.getDividerHeight() * (accountsAdapter.getCount() - 1));
			acountsListview.setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = acountsListview.getLayoutParams();
			// With no rows the list takes no space.
			params.height = 0;
			acountsListview.setLayoutParams(params);
		}
	}
	
	public void getCashOutAccounts(){
		CashOutAccountLogic.getInstance().getCashOutAccounts();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.other_account_btn:
				Intent intent = new Intent(this,CashOutAct.class);
				intent.putExtra("balance", balance);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public String[] monitorEvents() {
		return new String[]{"tenant.getWithdrawAccount","tenant.updateWithdrawAccount"};
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfom,
			Object[] data) {
		// The list is read from CashOutAccountLogic, not from data, and is used whether ret is
		// true or false.
		if("tenant.getWithdrawAccount".equals(event)) {
			List<WithdrawAccount> accounts=CashOutAccountLogic.getInstance().getCashOutAccountList();
			mAcountList.clear();
			mAcountList.addAll(accounts);
			// An empty server list sends the user straight to CashOutAct to enter a new account.
			// This happens only once, so returning here does not open it again.
			if(mAcountList.size()!=0) {
				accountsAdapter.refreshData(mAcountList);
				resizeAccountList();
				//保存新提现账户到sp
				PreferencesUtil.saveCashOutAcounts(this,mAcountList);
			}else if(!cashOutOpened) {
				cashOutOpened = true;
				Intent intent = new Intent(this,CashOutAct.class);
				intent.putExtra("balance", balance);
				startActivity(intent);	
			}
		}else if("tenant.updateWithdrawAccount".equals(event)) {
			dismissProgress();
			// Without a payload nothing is removed, though progress is already hidden.
			if(data!=null&&data.length>0) {
				WithdrawAccount entity=(WithdrawAccount) data[0];
				//删除sp中的提现账户
				PreferencesUtil.delCashOutAccount(this,entity);
                //更新view
				mAcountList.remove(entity);
				// The removal above matches by equals on WithdrawAccount. The adapter is refreshed
				// only while it still reports rows, and the height is recalculated either way.
				if(!accountsAdapter.isEmpty()) {
					accountsAdapter.refreshData(mAcountList);
				}
				resizeAccountList();			
			}
			
		}
	}

}
