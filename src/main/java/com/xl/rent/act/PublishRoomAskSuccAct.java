/*
 * Lets the user attach a reward to a room-seek post, or change an existing reward, and submit it.
 * onCreate runs initView before parseIntent because parseIntent writes the saved reward and the
 * button label into those views. The button calls updateReward, which checks the amount and calls
 * PubRoomLogic.reward. The answer comes back as the "tenant.addOrUpdateRentalAsk" event, where
 * onEvent either opens PayAct or closes the screen, opening RoomAskDetailActivity for a new post.
 */
package com.xl.rent.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennolin.renter.proto.CreateOrUpdateRoomSeekResp;
import com.fennolin.renter.proto.RoomSeek;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.act.own.account.PayAct;
import com.xl.rent.business.PubRoomLogic;
import com.xl.rent.util.TextUtil;

public class PublishRoomAskSuccAct extends RentBaseAct implements View.OnClickListener {
	private Button reward;
	private EditText mRewardNum;
	private RoomSeek roomSeek;
	/**
	 * Set from the IsEdit extra. When true, an existing reward is being changed: an empty or zero
	 * amount is allowed, and the detail page is not opened afterwards.
	 */
	private boolean isEdit;
	public final static String KEY_SEEK = "seek_id";
	public final static String IsEdit = "is_edit";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_publish_room_ask_succ);
		initView();
		parseIntent();
	}

	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			this.roomSeek = (RoomSeek) intent.getSerializableExtra(KEY_SEEK);
			this.isEdit = intent.getBooleanExtra(IsEdit, false);
			if (this.roomSeek.reward>0) {
				mRewardNum.setText(""+roomSeek.reward);
			}
			if (this.isEdit) {
				reward.setText("修改打赏");
			}else{
				reward.setText("打赏");
			}
		}

	}

	private void initView() {
		reward = (Button) findViewById(R.id.reward);
		reward.setOnClickListener(this);
		mRewardNum = (EditText) findViewById(R.id.reward_num);
		mRewardNum.addTextChangedListener(TextUtil
				.unableZeroBeginTextWatcher(mRewardNum));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reward:
			String num = mRewardNum.getText().toString();
			if (!this.isEdit) {
				updateReward(num,false);
			}else{
				updateReward(num,true);				
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Amount rules: a new reward needs a value from 1 to 9999, while an edit accepts an empty
	 * field (sent as 0) up to 9999. For example, "10000" shows the upper-limit toast and "9999" is
	 * sent. Input that does not parse as an int is only logged.
	 */
	private void updateReward(String num,boolean isUpdate) {
		if (TextUtils.isEmpty(num)&&!isUpdate) {
			App.showToast("请输入金额");
		} else {
			try {
				int reward = 0;
				if (isUpdate) {
					if (!TextUtils.isEmpty(num)) {
						reward = Integer.parseInt(num);
					} 
					showProgress("修改中，请稍后...");
				}else{
					reward = Integer.parseInt(num);
					if (reward<=0) {
						App.showToast("最低打赏金额不能低于1元");
						return;
					}
					showProgress("打赏中，请稍后...");					
				}

				// In edit mode the progress dialog is already showing here, so it is dismissed
				// before the limit toast.
				if (reward >= 10000) {
					dismissProgress();
					App.showToast("最多打赏金额要小于1万元");
				} else {
					closeKeyboard(mRewardNum);
					PubRoomLogic.getInstance().reward(this.roomSeek.id,reward);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public String[] monitorEvents() {
		return new String[] { "tenant.addOrUpdateRentalAsk" };
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfom,
			final Object[] data) {
		super.onEvent(event, ret, errInfom, data);
		if (event.equals("tenant.addOrUpdateRentalAsk")) {
			dismissProgress();
			if (ret) {
				CreateOrUpdateRoomSeekResp resp = (CreateOrUpdateRoomSeekResp) data[0];
				// With payment switched on, a jumpToPay response leaves this screen open and sends
				// the user to PayAct to top up. Otherwise, and whenever payment is off, the reward
				// counts as done.
				if (App.getApp().getSp().getBoolean(App.IsOpenPay, false)) {
					if (resp.jumpToPay) {
						App.showToast("账户余额不足，请充值！");
						Intent intent = new Intent(this, PayAct.class);
						startActivity(intent);
					} else {
						App.showToast("打赏完成");
						if (this.isEdit) {
							finish();
						} else {
							finish();
							Intent intent = new Intent(this,
									RoomAskDetailActivity.class);
							intent.putExtra("roomaskid", resp.roomSeek.id);
							startActivity(intent);
						}
					}					
				}else{
					App.showToast("打赏完成");
					if (this.isEdit) {
						finish();
					} else {
						finish();
						Intent intent = new Intent(this,
								RoomAskDetailActivity.class);
						intent.putExtra("roomaskid", resp.roomSeek.id);
						startActivity(intent);
					}
				}

			}
		}
	}

	@Override
	public void icon2Click() {
		finish();
		if (!this.isEdit) {
			Intent intent = new Intent(this,
					RoomAskDetailActivity.class);
			intent.putExtra("roomaskid", this.roomSeek.id);
			startActivity(intent);

		}
	}
}
