/*
 * Shows the wallet balance, taken from the newBalance of AccountInfoLogic's current user and kept
 * at 0 when there is no user. Each creation and each resume ask for fresh account data and
 * withdrawal accounts. onEvent redraws the balance on account.accountData or
 * local.NotifyAccountDataChanged, and caches a non-empty account list in preferences on
 * tenant.getWithdrawAccount. The withdraw button uses that cache to choose between the account
 * list screen and direct entry in CashOutAct, passing the balance to either.
 */
package com.xl.rent.act.own.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolin.renter.proto.PersonalUser;
import com.fennolin.renter.proto.WithdrawAccount;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.CashOutAccountLogic;
import com.xl.rent.util.PreferencesUtil;
import com.xl.rent.web.WebEntry;

import java.util.List;

/**
 *	自有账户信息：钱包
 */
public class OwnAccountAct extends RentBaseAct implements View.OnClickListener {
	private RelativeLayout mRLNewMsg;
	private TextView mTVMsgNumber;
	private TextView mTVBalance;
	private Button mBTTopUp;
	private Button mBTWithdraw;
	/**
	 * Drives both the text in mTVBalance and the withdraw check; it is refreshed from
	 * AccountInfoLogic in initView, onResume and onEvent.
	 */
	private double balance = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_own_account);
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
	   	PersonalUser account=AccountInfoLogic.getInstance().getUser();
        if(account!=null) {
			balance=account.newBalance;
		}
		mRLNewMsg = (RelativeLayout) findViewById(R.id.rl_new_msg);
		mTVMsgNumber = (TextView) findViewById(R.id.tv_msg_number);
		mTVBalance = (TextView) findViewById(R.id.tv_balance);
		mBTTopUp = (Button) findViewById(R.id.bt_top_up);
		mBTWithdraw = (Button) findViewById(R.id.bt_withdraw);
		mRLNewMsg.setOnClickListener(this);
		mBTTopUp.setOnClickListener(this);
		mBTWithdraw.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		AccountInfoLogic.getInstance().getAccountData();
		CashOutAccountLogic.getInstance().getCashOutAccounts();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On first launch onCreate and onResume both run initData, so the requests are sent twice.
		initData();
		PersonalUser account=AccountInfoLogic.getInstance().getUser();
        if(account!=null) {
			balance=account.newBalance;
		}
       // Concatenating a double prints at least one decimal: 12.5 shows as "￥ 12.5" and 100 as "￥
       // 100.0".
       mTVBalance.setText("￥ "+balance );
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfom,
			Object[] data) {
		super.onEvent(event, ret, errInfom, data);
		if("account.accountData".equals(event)) {
           // A failed account.accountData leaves the shown balance as it was.
           if(ret) {
        	   PersonalUser account=AccountInfoLogic.getInstance().getUser();
               if(account!=null) {
					balance=account.newBalance;
			   }
			   mTVBalance.setText("￥ "+balance );
           }
		}else if("tenant.getWithdrawAccount".equals(event)) {
			List<WithdrawAccount> accounts=CashOutAccountLogic.getInstance().getCashOutAccountList();
			// An empty list never overwrites what is already cached.
			if(accounts.size()!=0) {
				PreferencesUtil.saveCashOutAcounts(this, accounts);
			}
		}else if("local.NotifyAccountDataChanged".equals(event)) {
			PersonalUser account=AccountInfoLogic.getInstance().getUser();
			if(account!=null) {
				balance=account.newBalance;
			}
		    mTVBalance.setText("￥ "+balance );
		}
	}

	@Override
	public String[] monitorEvents() {
		return new String[]{"account.accountData", "tenant.getWithdrawAccount","local.NotifyAccountDataChanged"};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_top_up:
				Intent intent = new Intent(this, PayAct.class);
				startActivity(intent);
				break;
			case R.id.bt_withdraw:
				// The check uses the last balance read, so a zero or negative balance never
				// reaches either withdrawal screen.
				if(balance<=0){
					showToast("账户余额不足!请充值");
					return;
				}
				//获取缓存提现账户
				WithdrawAccount withdrawAccount=PreferencesUtil.getDefaultCashOutAccount(this);
				// A cached default account, filled by the tenant.getWithdrawAccount handler above,
				// leads to the account list; without one the user enters an account in CashOutAct.
				if(withdrawAccount!=null) {
					Intent startIntent=new Intent(this,ChangeCashOutAccountAct.class);
					startIntent.putExtra("balance", balance);
					startActivity(startIntent);
				}else
				{
					Intent startIntentt = new Intent(this, CashOutAct.class);
					startIntentt.putExtra("balance", balance);
					startActivity(startIntentt);
					
				}
				break;
			default:
				break;
		}
	}
	
	public void getCashOutAccount(){
		showProgress("获取账户。。。");
		CashOutAccountLogic.getInstance().getCashOutAccounts();
	}

	@Override
	public void icon2Click() {
		Intent intent=new Intent(this,WebEntry.class);
		intent.putExtra("param_url", RunProfile.Fund_Url.getVal());
		startActivity(intent);		
	}
}
