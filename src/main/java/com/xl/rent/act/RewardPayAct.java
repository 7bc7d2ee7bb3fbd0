/*
 * Shows one rental trade's reward payment request and lets the user agree to pay it or refuse it.
 * The trade comes from the intent as a serialized trade or, failing that, as an id; with only an
 * id, a progress indicator is shown and RoomOperate is asked for the trade detail, and binding
 * waits for the "tenant.queryTradeDetail" event. Each button confirms through a dialog before
 * calling RoomOperate. The outcomes come back through onEvent under the names listed by
 * monitorEvents, and each one closes the screen or shows a toast.
 */
package com.xl.rent.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.QueryTradeDetailResp;
import com.fennolin.renter.proto.RefuseAwardResp;
import com.fennolin.renter.proto.RentalTrade;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.TradeStatus;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.own.account.PayAct;
import com.xl.rent.business.RoomOperate;
import com.xl.rent.util.DialogUtil;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.TimeUtils;
import com.xl.rent.util.Util;

public class RewardPayAct extends RentBaseAct {
	public static final String Key_Trade_Info = "key_trade_info";
	public static final String Key_Trade_Id = "key_trade_id";
	TextView rewardTv;
	TextView locationTv;
	TextView name1Tv;
	TextView name2Tv;
	TextView timeTv;
	TextView money;

	SimpleDraweeView headDrawee;

	Button leftBt;
	Button rightBt;
	RentalTrade trade;
	long tradeId;
	View frameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reward_pay);
		// If this extra is absent the trade stays null and the id extra is used; if that is absent
		// too, the id defaults to -1.
		trade = (RentalTrade) getIntent().getSerializableExtra(Key_Trade_Info);
		if (trade == null) {
			tradeId = getIntent().getLongExtra(Key_Trade_Id, -1);
		}
		// The views must be looked up before bindData runs, because bindData writes straight into
		// them.
		initView();
		if (trade == null) {
			showProgress("");
			RoomOperate.getInstance().queryTradeOrderDetail(tradeId);
		} else {
			bindData();
		}

	}

	void initView() {
		rewardTv = (TextView) findViewById(R.id.rewardText);
		locationTv = (TextView) findViewById(R.id.location);
		name1Tv = (TextView) findViewById(R.id.name1);
		name2Tv = (TextView) findViewById(R.id.name2);
		timeTv = (TextView) findViewById(R.id.time);
		headDrawee = (SimpleDraweeView) findViewById(R.id.avatar);

		money = (TextView) findViewById(R.id.price);

		leftBt = (Button) findViewById(R.id.button_left);
		rightBt = (Button) findViewById(R.id.button_right);
		frameLayout = findViewById(R.id.frameLayout);

	}

	void bindData() {
		// With no trade or no room the content frame is hidden and no click listeners are attached
		// by this method.
		if (trade == null || trade.room == null) {
			frameLayout.setVisibility(View.INVISIBLE);
			return;
		}
		frameLayout.setVisibility(View.VISIBLE);
		Room room = trade.room;
		// The reward is prefixed with a minus sign, so a reward of 500 displays as "-500".
		rewardTv.setText("-" + trade.room.reward);
		// Both name views get the owner's nickname; when there is no owner they and the avatar
		// keep their layout defaults.
		if (trade.ownerUser != null) {
			ImgUtil.displayImg(headDrawee, trade.ownerUser.headUrl, R.mipmap.head_defult);
			name1Tv.setText(trade.ownerUser.nick);
			name2Tv.setText(trade.ownerUser.nick);
		}
		timeTv.setText(TimeUtils.fmtDate(trade.createAt));
		locationTv.setText("" + room.region + room.subRegion + room.community);
		money.setText("租金:" + room.price);

		leftBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showMsgInfoDialog(RewardPayAct.this, new DialogUtil.DismissClickListener() {
					@Override
					public void okClick() {
						RewardPayAct.this.showProgress("");
						// The result arrives later as the "tenant.refuseReward" event, which
						// dismisses this progress indicator.
						RoomOperate.getInstance().refuseReward(trade.id);
					}

					@Override
					public void cancelClick() {

					}
				}, "是否确认放弃支付,请确认已经和对方进行沟通", "确定拒绝", "取消");
			}
		});

		rightBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showMsgInfoDialog(RewardPayAct.this, new DialogUtil.DismissClickListener() {
					@Override
					public void okClick() {
						RewardPayAct.this.showProgress("");
						// The result arrives later as the "tenant.acceptPay" event.
						RoomOperate.getInstance().acceeptReward(trade.id);
					}

					@Override
					public void cancelClick() {

					}
				}, "是否确认要支付此金额,确认后,赏金将进入对方账户", "同意支付", "取消");
			}
		});

		// This runs after the listeners are set, so for a trade already paid or refused it removes
		// the left listener, turns that button into a status label and hides the right button.
		if (trade.status == TradeStatus.ApplyPaySuccess.getValue()) {
			rightBt.setVisibility(View.GONE);
			leftBt.setText("您已成功支付");
			leftBt.setOnClickListener(null);
		} else if (trade.status == TradeStatus.PayRefused.getValue()) {
			rightBt.setVisibility(View.GONE);
			leftBt.setText("您已拒绝支付");
			leftBt.setOnClickListener(null);
		}
	}


	@Override
	public String[] monitorEvents() {
		return new String[]{"tenant.queryTradeDetail", "tenant.acceptPay", "tenant.refuseReward"};
	}

	@Override
	public void onEvent(String eventKey, boolean result, String errMsg, Object[] objects) {
		super.onEvent(eventKey, result, errMsg, objects);
		// The progress indicator is dismissed for every event delivered here, whether it succeeded
		// or failed.
		dismissProgress();
		if ("tenant.queryTradeDetail".equals(eventKey)) {
			if (result) {
				QueryTradeDetailResp resp = (QueryTradeDetailResp) objects[0];
				// If the response carries no trade, bindData hides the content frame.
				trade = resp.trade;
				bindData();
			} else {
				App.showToast(errMsg);
			}
		} else if ("tenant.refuseReward".equals(eventKey)) {
			if (result) {
				RefuseAwardResp resp = (RefuseAwardResp) objects[0];
				App.showToast("拒绝支付成功");
				finish();
			} else {
				App.showToast(errMsg);
			}
		} else if ("tenant.acceptPay".equals(eventKey)) {
			if (result) {
				App.showToast("支付成功");
				finish();
			} else {
				// On a failed payment, the second event object holds the numeric error code.
				Integer errCode = (Integer) (objects[1]);
				// error code for insufficient account balance
				if (errCode == 110036) {
					// Acts only while this activity is on top, so an instance in the background
					// neither toasts nor opens another screen.
					if (Util.isTopActivity(this, getClass().getName())) {
						// When the IsOpenPay preference is true (it defaults to false), the PayAct
						// screen is opened after the toast; otherwise only the toast is shown.
						if (App.getApp().getSp().getBoolean(App.IsOpenPay, false)) {
							App.showToast("账户余额不足");
							Intent intent = new Intent(this, PayAct.class);
							startActivity(intent);
						} else {
							App.showToast("账户余额不足");
						}
					}
				} else {
					App.showToast(errMsg);
				}
			}
		}
	}
}
