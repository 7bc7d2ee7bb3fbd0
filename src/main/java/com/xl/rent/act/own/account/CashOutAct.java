/*
 * Lets the user withdraw part of the balance passed in the launching Intent to an account they
 * type, prefilled from an optional WithdrawAccount extra. The amount field is limited to two
 * decimals by lengthfilter. sureCashOut checks the name, the account format, and that the amount
 * is at least 1 and no more than the balance, then asks PayLogic for the withdrawal and shows
 * progress. The reply comes back as the tenant.applyWithdraw event. onEvent hides progress, stores
 * the returned balance and account on success, then opens ResultAct with the outcome and closes
 * this screen.
 */
package com.xl.rent.act.own.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennolin.renter.proto.WithdrawAccount;
import com.fennolin.renter.proto.WithdrawApply;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.PayLogic;
import com.xl.rent.util.PreferencesUtil;
import com.xl.rent.view.TitleBar;
import com.xl.rent.web.WebEntry;

public class CashOutAct extends RentBaseAct implements View.OnClickListener  {
	private Button mBTSure;
	private EditText mETPayPrice;
	private EditText mETUserName;
	private EditText mETPayAccount;
	/**
	 * Balance from the Intent; it caps the amount in sureCashOut and is replaced by the server's
	 * value after a successful withdrawal.
	 */
	private double balance;
	private static final int DECIMAL_DIGITS = 2;//小数的位数
	private int REQUEST_CODE_PAYMENT=10;
	private WithdrawAccount account=null;
	private TitleBar mTB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		Intent intent=getIntent();
		balance=intent.getDoubleExtra("balance", 0);
		// finish() only schedules closing, so the account extra is still read and initView still
		// runs before the screen goes away.
		if(balance<=0) {
			finish();
		}
		account=(WithdrawAccount) intent.getSerializableExtra("WithdrawAccount");
		initView();
		
	}
	
	private void initView() {
		mBTSure = (Button) findViewById(R.id.bt_sure);
		mETPayPrice = (EditText) findViewById(R.id.et_price);
		mETUserName = (EditText) findViewById(R.id.et_user_name);
		mETPayAccount = (EditText) findViewById(R.id.et_pay_account);

		mBTSure.setOnClickListener(this);
		// With no WithdrawAccount extra both fields start empty.
		if(account!=null) {
			mETUserName.setText(account.accountName);
			mETPayAccount.setText(account.account);
		}
		
		//设置小数位数控制
		mETPayPrice.setFilters(new InputFilter[] {lengthfilter});
		
	}
	
	/**
	 * Keeps the amount to about DECIMAL_DIGITS decimals: it reads the text before the edit, and
	 * when the part after the first dot is long enough it rejects input typed after the dot.
	 * Returning null accepts the typed input unchanged.
	 */
	InputFilter lengthfilter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			CharSequence desttemp=null;//这个变量用来替代返回值，为了使分支唯一
			// An empty source means a deletion, which is always accepted by returning null.
			if (!"".equals(source.toString())) {
				String s = dest.toString();
				String[] splitArray = s.split("\\.");		
				if (splitArray.length > 1) {
					String dotValue = splitArray[1];
					// With DECIMAL_DIGITS 2 and "3.45" already present, dotValue is "45" and diff
					// is 1, so input after the dot is rejected. With "3.4", diff is 0 and input
					// passes through.
					int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
					// Only insertions to the right of the dot are blocked. In "3.45", typing at
					// the end (dstart 4, dot at 1) is rejected, while typing at the start (dstart
					// 0) is accepted.
					if (diff > 0 && dstart > s.indexOf('.')) {
						desttemp="";
					}
				}		
			}
			return desttemp;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_sure:
				// The keyboards are closed after every press, whether or not sureCashOut accepted
				// the input.
				sureCashOut();
				closeKeyboard(mETPayAccount);
				closeKeyboard(mETPayPrice);
				closeKeyboard(mETUserName);
				break;
	
			default:
				break;
		}
	}
	
	public void sureCashOut() {
		String amountStr = mETPayPrice.getText().toString().trim();
		String userName=mETUserName.getText().toString().trim();
		String payAccount=mETPayAccount.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			App.showToast("用户名不能为空!");
			return;
		} else if (TextUtils.isEmpty(payAccount)) {
			App.showToast("支付账号不能为空!");
			return;
		}else
		{
			String userNameRegEx = "^1(3[0-9]|5[0-35-9]|7[678]|8[0-9])\\d{8}$";
			String userNameRegEx2="[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
			if(!payAccount.matches(userNameRegEx)){
				if(!payAccount.matches(userNameRegEx2)){
					App.showToast("支付宝账户不合法!");
					return;
				}
			}	
		}
		
		if(TextUtils.isEmpty(amountStr)){
			App.showToast("输入金额不能为空!");
			return;
		}
		// The amount filter only limits decimals, so text that is not a number is caught here.
		double amount;
		try {
			amount=Double.parseDouble(amountStr);
		} catch (NumberFormatException e) {
			App.showToast("输入金额不合法!");
			return;
		}
		// Checks run in the order name, account, amount, so only the first problem is reported; an
		// amount of 0.5 stops here.
		if(amount<1){
			App.showToast("输入金额不能低于1元");
			return;
		}
		
		// An amount above the balance gets a toast showing the balance and sends nothing;
		// otherwise progress stays up until onEvent dismisses it.
		if(amount>balance){
			showToast("当前余额为: "+balance+"\r\n"+"提现金额大于余额了!请重新输入提现金额!");
		}else {
			showProgress(R.string.loading);
			PayLogic.getInstance().cashOut(amount,"alipay",payAccount,userName);
		}
	}
	

	@Override
	public void icon2Click() {
		Intent intent=new Intent(this,WebEntry.class);
		// Opens the web page whose address RunProfile.CashWithDraw holds.
		intent.putExtra("param_url", RunProfile.CashWithDraw.getVal());
		startActivity(intent);
		
	}


	@Override
	public String[] monitorEvents() {
		return new String[]{"tenant.applyWithdraw"};
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfom,
						Object[] data) {
		super.onEvent(event, ret, errInfom, data);
		// Progress is hidden for every delivered event, before the event name is checked.
		dismissProgress();
		if ("tenant.applyWithdraw".equals(event)) {
			if(ret) {
				App.showToast("提现成功");
				// The length check guards the cast: without a WithdrawApply payload the success
				// page still opens, but the balance and saved account stay unchanged.
				if(data.length>0) {
					WithdrawApply cashOutResp=(WithdrawApply)data[0];
					balance=cashOutResp.balance;
					AccountInfoLogic.getInstance().getAccountData();
					//保存提现账号
					WithdrawAccount account=new WithdrawAccount.Builder()
												.id(cashOutResp.accountId)
												.account(cashOutResp.account)
												.accountName(cashOutResp.accountName)
												.channel(cashOutResp.channel)
												.build();
					// The account returned by the server, not the typed fields, is what gets
					// saved.
					PreferencesUtil.saveCashOutAccount(this, account);
				}	
				startResult(ResultAct.SUCCESS);
			}else {
				App.showToast(errInfom);
				startResult(ResultAct.FAIL);
			}
			// Both outcomes close this screen after opening ResultAct.
			finish();
		}			
	}
	
	public void startResult(int state){
		Intent intent=new Intent(this,ResultAct.class);
		intent.putExtra("page", ResultAct.PAGE_CASH_OUT_ACT);
		intent.putExtra("state", state);
		startActivity(intent);
		// Called right after startActivity so the slide animation applies to the ResultAct
		// transition.
		this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

}
