/*
 * Tops up the account. sureTopUp checks the typed amount and asks PayLogic for a recharge, and the
 * component.recharge event returns a charge string and an order id. startPay keeps that id and
 * starts WXPayEntryActivity in this app's package with the charge, waiting for
 * REQUEST_CODE_PAYMENT. onActivityResult reads pay_result and reports the outcome for the kept
 * order id through finishChargeReq. Success refreshes account data and closes the screen, while
 * fail or cancel opens ResultAct. The order id is the state that ties the request, the payment and
 * the report together.
 */
package com.xl.rent.act.own.account;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.act.RentBaseAct;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.PayLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.web.WebEntry;

public class PayAct extends RentBaseAct implements View.OnClickListener {
	private Button mBTSure;
	private EditText mETPrice;
	public static int REQUEST_CODE_PAYMENT = 10;
	/**
	 * Request code for ResultAct, so its return is told apart from the payment result.
	 */
	private int GOTO_RESULT_ACT = 20;
	private static final int DECIMAL_DIGITS = 2;// 小数的位数
	/**
	 * Order of the charge in progress; 0 until startPay stores the id from the recharge reply.
	 */
	private long orderId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mBTSure = (Button) findViewById(R.id.bt_sure);
		mETPrice = (EditText) findViewById(R.id.et_price);

		mBTSure.setOnClickListener(this);

		// 价格输入框监听
		mETPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 设置小数位数控制
		mETPrice.setFilters(new InputFilter[] { lengthfilter });

	}

	/**
	 * Keeps the amount to DECIMAL_DIGITS decimals: input that would leave more digits after the dot
	 * is rejected.
	 */
	InputFilter lengthfilter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			CharSequence desttemp = null;// 这个变量用来替代返回值，为了使分支唯一
			// A deletion has an empty source and is always accepted.
			if (!"".equals(source.toString())) {
				// Builds the text as it would be after the edit, by replacing dest between dstart
				// and dend with the source range.
				String s = dest.subSequence(0, dstart).toString()
						+ source.subSequence(start, end).toString()
						+ dest.subSequence(dend, dest.length()).toString();
				int dot = s.indexOf('.');
				// In "3.45", typing 6 at the end gives "3.456" with 3 digits after the dot, more
				// than DECIMAL_DIGITS, so "" rejects it; typing 7 at the front gives "73.45",
				// which passes.
				if (dot >= 0 && s.length() - dot - 1 > DECIMAL_DIGITS) {
					desttemp = "";
				}
			}
			return desttemp;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			sureTopUp();
			closeKeyboard(mETPrice);
			break;

		default:
			break;
		}
	}

	public void sureTopUp() {

		String amountStr = mETPrice.getText().toString().trim();
		if (TextUtils.isEmpty(amountStr)) {
			App.showToast("充值金额不能为空");
		} else {
			double amountDouble;
			try {
				amountDouble = Double.parseDouble(amountStr);
			} catch (NumberFormatException e) {
				App.showToast("请输入正确的充值金额");
				return;
			}
			// Amounts must be above 0 and at most 99999: 0 and 99999.01 are both refused.
			if(amountDouble<=0) {
				App.showToast("充值金额不能低于0元");
				return;
			}
			if(amountDouble>99999) {
				App.showToast("充值金额不能高于10万元");
				return;
			}
			showProgress(R.string.loading);
			// Cleared before each request; only startPay sets it again, once a charge arrives.
			orderId = 0;
			PayLogic.getInstance().recharge(UserLogic.getInstance().getUid(),
					amountDouble, "alipay", "127.0.0.1");
		}
	}

	@Override
	public void icon2Click() {
		Intent intent = new Intent(this, WebEntry.class);
		intent.putExtra("param_url",
				RunProfile.PayProtocel_Url.getVal());
		startActivity(intent);
	}

	public void startPay(String charge, long orderId) {
		// A null charge starts no payment and leaves orderId at 0.
		if (charge != null) {
			this.orderId = orderId;
			Intent intent = new Intent();
			String packageName = getPackageName();
			ComponentName componentName = new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity");
			intent.setComponent(componentName);
			intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Only RESULT_OK is examined; any other result code, or a pay_result other than
			// success, fail or cancel, does nothing.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
				// On success the balance is refreshed and the server is told the order finished,
				// then the screen closes without showing ResultAct.
				if ("success".equals(result)) {
					// 支付成功，更新金额
					AccountInfoLogic.getInstance().getAccountData();
					// 更新服务器状态
					PayLogic.getInstance().finishChargeReq(orderId, true, 0,
							"alipay");
					finish();
				} else if ("fail".equals(result)
						|| "cancel".equals(result)) {
					PayLogic.getInstance().finishChargeReq(orderId, false, -1,
							"alipay");
					startResultAct(ResultAct.FAIL);
				}
			}
		} else if (requestCode == GOTO_RESULT_ACT) {
			// Returning from ResultAct lands here because startResultAct used GOTO_RESULT_ACT.
			App.showToast("返回");
		}
	}

	@Override
	public String[] monitorEvents() {
		return new String[] { "component.recharge",
				"account.accountData" };
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfom,
			Object[] data) {
		super.onEvent(event, ret, errInfom, data);
		if ("component.recharge".equals(event)) {
			dismissProgress();
			if (ret) {
				// The payload order is fixed: data[0] is the charge string and data[1] the order
				// id as a Long.
				String charge = (String) data[0];
				long orderId = (Long) data[1];
				QLog.d(this, "获取成功 orderId:" + orderId);
				startPay(charge, orderId);
			} else {
				dismissProgress();
				QLog.d(this, "获取失败");
				showToast(errInfom);
			}
		}
	}

	public void startResultAct(int state) {
		Intent intent = new Intent(this, ResultAct.class);
		intent.putExtra("page", ResultAct.PAGE_TOP_UP_ACT);
		intent.putExtra("state", state);
		// Started for a result, so the return reaches onActivityResult.
		startActivityForResult(intent, GOTO_RESULT_ACT);
		this.overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

}
