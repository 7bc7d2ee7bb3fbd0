/*
 * Shows one rental room's details and lets the viewer act on it: collect it, share it, apply to
 * view it, answer a recommendation, pay a reward, or edit it if they own it. onResume calls
 * refreshData, which asks RoomDetailLogic for the room only while isDataDirty is set. Results come
 * back asynchronously through onEvent for the names listed in monitorEvents. A matching
 * tenant.roomDetail result fills mRoomDetail and mMyTradeInfo, then initShare and
 * reBuildViewsFromData redraw the screen. Trade actions go through RoomOperate; each successful
 * reply updates mMyTradeInfo, redraws the buttons, sets isDataDirty and refetches, so the screen
 * always ends on server data.
 */
package com.xl.rent.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolin.renter.proto.AcceptApplyResp;
import com.fennolin.renter.proto.AcceptPayResp;
import com.fennolin.renter.proto.AcceptRecommendResp;
import com.fennolin.renter.proto.ApplyAwardResp;
import com.fennolin.renter.proto.ApplyRoomResp;
import com.fennolin.renter.proto.CollectionRoomReq;
import com.fennolin.renter.proto.CollectionRoomType;
import com.fennolin.renter.proto.PersonalUser;
import com.fennolin.renter.proto.QueryRoomDetailResp;
import com.fennolin.renter.proto.RefuseAwardResp;
import com.fennolin.renter.proto.RentSimpleUserInfo;
import com.fennolin.renter.proto.RentalTrade;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomStatus;
import com.fennolin.renter.proto.SubletUserActionType;
import com.fennolin.renter.proto.TradeStatus;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.RunProfile;
import com.xl.rent.act.own.account.PayAct;
import com.xl.rent.act.photo.PhotoGalleryActivity;
import com.xl.rent.adapter.RoomDetailFeaturesAdapter;
import com.xl.rent.adapter.RoomResourceAdapter;
import com.xl.rent.business.AccountInfoLogic;
import com.xl.rent.business.CollectLogic;
import com.xl.rent.business.RoomDetailLogic;
import com.xl.rent.business.RoomOperate;
import com.xl.rent.log.QLog;
import com.xl.rent.util.ImgUtil;
import com.xl.rent.util.TimeUtils;
import com.xl.rent.util.UmengUtil;
import com.xl.rent.util.Util;
import com.xl.rent.view.ActionSheet;
import com.xl.rent.view.AdjustTitleBarScrollView;
import com.xl.rent.view.ExtendGridView;
import com.xl.rent.view.XlLoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RoomDetailAct extends RentBaseAct {
	private static final String TAG = "RoomDetailAct";
	/**
	 * Starts true so the first onResume fetches the room. refreshData clears it before each
	 * request; it is set again after a failed load, after a trade-changing reply, and before
	 * opening the editor, so the next refresh really refetches.
	 */
	private boolean isDataDirty = true;
	/**
	 * Replaced in onCreate by the intent extra. onEvent compares every reply's room id against it
	 * and drops replies for any other room.
	 */
	private long mRoomId = 1520L;
	private XlLoadingView mLoading;
	private AdjustTitleBarScrollView mSV;
	private LinearLayout mLLButton;
	/**
	 * Stays null until a tenant.roomDetail reply for mRoomId arrives. MyOnClickListener ignores
	 * clicks while it is null.
	 */
	private QueryRoomDetailResp mRoomDetail = null;
	/**
	 * The current user's trade on this room; null means the user has not applied yet. Each
	 * successful action reply replaces it with the trade it returns.
	 */
	private RentalTrade mMyTradeInfo = null;
	private final static int VIEW_LIMIT_ROOM_CONFIG_ROW = 4;
	private final static int VIEW_LIMIT_ROOM_CONFIG_ALL = 10;
	private final static int VIEW_LIMIT_TAGS = 4;
	/**
	 * Only this many trade rows are drawn inline; the full list opens in RoomDetailRentalList
	 * through look_room_size.
	 */
	private final static int VIEW_LIMIT_INTEREST_LIST = 5;
	public static final String KEY_ROOM_DETAIL_ID = "Key_RoomDetail";
	private RoomResourceAdapter.RoomSimpleViewHolder titleHolder;
	/**
	 * Reloaded from CollectLogic on every collect click, so the toggle decision uses the latest
	 * collected set.
	 */
	private static Set<String> colletIds;
	
	private ExtendGridView mFeatureLayout = null;
	private View mBaseLine  = null;
	private TextView mRoomInfoAddress = null;
	private TextView mRoomInfoProperty = null;
	private TextView mRoomInfoDesc = null;
	private TextView mRoomCheckInDay = null;
	private View line = null;
	private LinearLayout mPublisherLayout = null;
	private LinearLayout mRentalListLayout = null;
	private LinearLayout mLookRoomSize = null,mLLLookRoomSize = null,mLyTipsReward;
	private TextView mInterestedListSize = null;
	private ImageView mInterestedListMore = null;
	private ImageView mIvTipsClose;
	private Button mOperationLeft = null;
	private Button mOperationRight = null;
	private ProgressDialog mLoadingDialog = null;
	/**
	 * One instance serves every clickable view on the screen and dispatches on the view id.
	 */
	private MyOnClickListener listener = new MyOnClickListener();
	
	private View featureList = null;
	
	
	/**
	 * Cleared once room details load; the share icon (icon2) is shown only after that.
	 */
	private boolean isLoading = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_detail_layout);
		// The title bar starts fully transparent; initLoading hands it to the
		// AdjustTitleBarScrollView.
		mTitleBar.setBackgroud(Color.parseColor("#00ffffff"));
		Intent intent = getIntent();
		if (intent != null) {
			// Falls back to the same default as the field when the extra is absent.
			mRoomId = intent.getLongExtra(KEY_ROOM_DETAIL_ID, 1520L);
		}
		// isLoading is always true at this point, because onCreate runs before any event, so the
		// share icon starts invisible.
		if(isLoading){
			mTitleBar.setIcon2Visibility(View.INVISIBLE);
		}else{
			mTitleBar.setIcon2Visibility(View.VISIBLE);
		}
		initViews();
	}
	
	/**
	 * Every view reference must be found here, before onResume calls refreshData, which touches
	 * mLoading, mSV and mLLButton. initLoading also finds mLyTipsReward, which initShare later
	 * needs.
	 */
	private void initViews() {
		initTitleBar();
		initLoading();
		initRoomConfig();
		initRoomInfo();
		initPublisher();
		initRentalInterestList();
		initOperationButtons();
		// Looked up after the other sections; reBuildRoomFeature shows or hides this whole block.
		featureList = findViewById(R.id.featureList);
	}
	
	
	
	/**
	 * Builds the share text and link, and sets the reward tip. Without a room or a roomGenId, the
	 * default text is kept, the link stays null and the tip is left as it was. With a roomGenId,
	 * the link is Share_Url's value followed by roomGenId, and the text is built from region,
	 * subRegion, community and price. The tip is hidden for the owner. Otherwise it shows only
	 * when RoomDetailLogic still allows tips and the reward is above zero; for example, a reward
	 * of 0 hides it.
	 */
	public void initShare() {
		
		
		String content = "青禾租房是为都市白领所打造的一个高效解决租房需求的平台，提供给用户最真实、最快捷、最精准的房源信息，房源信息智能匹配，为白领提供不同于以往的有趣租房体验。";
		String id = null;
		if (mRoomDetail != null) {
			Room room = mRoomDetail.room;
			if (room != null && !TextUtils.isEmpty(room.roomGenId)) {
				/***获取分享地址***/
				id = RunProfile.Share_Url.getVal() + room.roomGenId;
				/***动态获取分享内容***/
				content = "我在青禾租房找到一套好房," + room.region + room.subRegion + room.community
						+ "," + room.price + "元/月";
				
				if (mRoomDetail.isRoomOwner) {
					/***房主不显示分享有奖***/
					mLyTipsReward.setVisibility(View.GONE);
				} else {
					if (RoomDetailLogic.getInstance().canShowRewardTips()) {
						/***用户若未关闭有奖链接 显示***/
						if (room.reward > 0) {
							mLyTipsReward.setVisibility(View.VISIBLE);
						} else {
							mLyTipsReward.setVisibility(View.GONE);
						}
					} else {
						mLyTipsReward.setVisibility(View.GONE);
					}
				}

			}
		}
		// Passes the built content and the link, which may be null, to a new UmengUtil.
		UmengUtil mShare = new UmengUtil();
		mShare.initShare(this, content, id, null, null);
	}

	@Override
	public void icon2Click() {
		UmengUtil mShare = new UmengUtil();
		mShare.openShare(this);
	}
	
	//收藏点击
	@Override
	public void icon1Click() {
		// Works only for a logged-in user. It sends cancel if the room's roomGenId is already in
		// the collected set, and submit otherwise or when the set is null. The reply arrives as
		// tenant.collectionRoom, which updates the icon.
		if (isLogin()) {
			colletIds = CollectLogic.getInstance().getRentalAllCollectRooms();
			String id = mRoomDetail.room.roomGenId;
			if(colletIds != null) {
				CollectLogic.getInstance().collectRoom(id, CollectionRoomType.rentalRoom, colletIds.contains(id) ? SubletUserActionType.cancel: SubletUserActionType.submit);
				if (colletIds.contains(id)) {
				}
			} else {
				CollectLogic.getInstance().collectRoom(id, CollectionRoomType.rentalRoom, SubletUserActionType.submit);
			}
		}
	}

	/**
	 * Reuses RoomResourceAdapter's compact room holder on the roomBaseInfo block. reBuildTitleBar
	 * fills it once data arrives.
	 */
	private void initTitleBar() {
		View v = findViewById(R.id.roomBaseInfo);
		titleHolder = new RoomResourceAdapter.RoomSimpleViewHolder();
		RoomResourceAdapter.fillRoomSimpleHolder(v, titleHolder);
		titleHolder.showRoom.setOnClickListener(listener);
	}

	/**
	 * The scroll content and the bottom buttons stay hidden until the first successful load.
	 * Tapping the loading view retries, which fetches only while isDataDirty is set, as it is
	 * after a failure.
	 */
	private void initLoading() {
		mSV = (AdjustTitleBarScrollView) findViewById(R.id.scrollView);
		mSV.setTitleBar(mTitleBar);
		mLoading = (XlLoadingView) findViewById(R.id.loading);
		mLLButton = (LinearLayout) findViewById(R.id.button);
		mLoading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
		mSV.setVisibility(View.GONE);
		mLLButton.setVisibility(View.GONE);
		mLoading.showLoading();
		mLyTipsReward = (LinearLayout) findViewById(R.id.layout_tips);
		mIvTipsClose = (ImageView) findViewById(R.id.iv_close);
		mIvTipsClose.setOnClickListener(listener);
	}
	

	private void initRoomConfig() {
		mFeatureLayout = (ExtendGridView) findViewById(R.id.room_config_layout_1);
		mBaseLine = findViewById(R.id.room_config_base_line);
		// The adapter is created empty here; reBuildRoomFeature gets it back with getAdapter and
		// casts it, so it must stay a RoomDetailFeaturesAdapter.
		RoomDetailFeaturesAdapter adapter = new RoomDetailFeaturesAdapter(this, mFeatureLayout);
		mFeatureLayout.setAdapter(adapter);
	}

	private void initRoomInfo() {
		mRoomInfoAddress = (TextView) findViewById(R.id.room_info_address);
		mRoomInfoProperty = (TextView) findViewById(R.id.room_info_property);
		mRoomInfoDesc = (TextView) findViewById(R.id.room_info_desc);
		
		mRoomCheckInDay = (TextView) findViewById(R.id.check_in_day);
		line = findViewById(R.id.line);
	}

	private void initPublisher() {
		mPublisherLayout = (LinearLayout) findViewById(R.id.room_published_layout);
	}

	/**
	 * Finds the interest-list views. Both the count row and the more arrow send clicks to the
	 * shared listener.
	 */
	private void initRentalInterestList() {
		mInterestedListMore = (ImageView) findViewById(R.id.room_interest_more);
		mLookRoomSize = (LinearLayout) findViewById(R.id.look_room_size);
		mLLLookRoomSize = (LinearLayout) findViewById(R.id.room_interest_layout);
		mInterestedListSize = (TextView) findViewById(R.id.room_interest_size);
		mRentalListLayout = (LinearLayout) findViewById(R.id.rental_list);
		mLookRoomSize.setOnClickListener(listener);
		mInterestedListMore.setOnClickListener(listener);
	}


	
	
	/**
	 * Both bottom buttons share one listener; reBuildOperationButtons decides their text and
	 * visibility.
	 */
	public void initOperationButtons() {
		mOperationLeft = (Button) findViewById(R.id.bottom_func_left);
		mOperationRight = (Button) findViewById(R.id.bottom_func_right);
		mOperationLeft.setOnClickListener(listener);
		mOperationRight.setOnClickListener(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String[] monitorEvents() {
		String[] events = {
				"tenant.roomDetail",
				"tenant.addRentalApply",
				"tenant.acceptRecommend", 
				"tenant.acceptPay",
				"tenant.refuseReward", 
				"tenant.acceptApply",
				"tenant.applyReward", 
				"tenant.collectionRoom", };
		return events;
	}

	@Override
	public void onEvent(String event, boolean ret, String errInfom, Object[] data) {
		dismissProgress();
		
		if ("tenant.roomDetail".equals(event)) {
			if (ret) {
				QueryRoomDetailResp resp = (QueryRoomDetailResp) data[0];
				// The loading view is hidden and the content shown before the room-id check, so a
				// reply for another room still reveals the previous content.
				mLoading.hide();
				mLLButton.setVisibility(View.VISIBLE);
				mSV.setVisibility(View.VISIBLE);
				isLoading = false;
				mTitleBar.setIcon2Visibility(View.VISIBLE);
				if (mRoomId == resp.room.id) {
					mRoomDetail = resp;
					if (mRoomDetail.isRoomOwner) {
						/***房主不显示分享有奖***/
						mLyTipsReward.setVisibility(View.GONE);
					}
					mMyTradeInfo = resp.myTrade;
					initShare();
					reBuildViewsFromData();
				}
			} else {
				showToast(errInfom);
				mLoading.showRefresh();
				mLLButton.setVisibility(View.GONE);
				mSV.setVisibility(View.GONE);
				// Set back to true so that tapping the refresh view, or the next onResume, fetches
				// again.
				isDataDirty = true;
			}
		} else if ("tenant.addRentalApply".equals(event)) {
			if (ret) {
				ApplyRoomResp applyRoomResult = (ApplyRoomResp) data[0];
				if (applyRoomResult != null && applyRoomResult.trade != null
						&& applyRoomResult.trade.room.id == mRoomId) {
					// The buttons are redrawn from the returned trade at once. isDataDirty must be
					// set before refreshData, which otherwise does nothing.
					mMyTradeInfo = applyRoomResult.trade;
					reBuildOperationButtons();
					isDataDirty = true;
					/*** 刷新页面显示 等待对方同意 ***/
					refreshData();
				}
				// Shown after any successful apply, even when the reply's trade did not match this
				// room.
				App.showToast("申请成功");
			} else {
				QLog.d(TAG, "Error Info:" + errInfom + " RoomId:" + mRoomId);
				App.showToast(errInfom);
			}
		} else if ("tenant.acceptRecommend".equals(event)) {
			if (ret) {
				App.showToast("您可以联系TA了");
				AcceptRecommendResp resp = (AcceptRecommendResp) data[0];
				if (resp != null && resp.trade != null
						&& resp.trade.room.id == mRoomId) {
					mMyTradeInfo = resp.trade;
					reBuildOperationButtons();
					isDataDirty = true;
					/***刷新显示 获取房主电话***/
					refreshData();
				}
			} else {
				App.showToast(errInfom);
			}
		} else if ("tenant.acceptPay".equals(event)) {
			if (ret) {
				AcceptPayResp resp = (AcceptPayResp) data[0];
				if (resp != null && resp.trade != null
						&& resp.trade.room.id == mRoomId) {
					mMyTradeInfo = resp.trade;
					reBuildOperationButtons();
					isDataDirty = true;
					/*** 刷新显示 支付成功 ***/
					refreshData();
				}
			} else {
				// On failure, data[1] is read as an Integer error code. Only code 110036 gets
				// special handling, and only while this activity is on top; it opens PayAct when
				// the IsOpenPay preference is true.
				int errCode = (Integer) data[1];
				if (errCode == 110036) {
					if(Util.isTopActivity(this, this.getClass().getName())){
						if(App.getApp().getSp().getBoolean(App.IsOpenPay, false)){
							App.showToast("账户余额不足");
							Intent intent = new Intent(this, PayAct.class);
							startActivity(intent);
						}else{
							App.showToast("账户余额不足");	
						}
					}
				} else {
					App.showToast(errInfom);
				}
			}
		} else if ("tenant.refuseReward".equals(event)) {
			if (ret) {
				RefuseAwardResp resp = (RefuseAwardResp) data[0];
				if (resp != null && resp.trade != null
						&& resp.trade.room.id == mRoomId) {
					mMyTradeInfo = resp.trade;
					reBuildOperationButtons();
					isDataDirty = true;
					/*** 刷新显示 已拒绝支付 ***/
					refreshData();
				}
			} else {
				App.showToast(errInfom);
			}
		} else if ("tenant.acceptApply".equals(event)) {
			if (ret) {
				AcceptApplyResp resp = (AcceptApplyResp) data[0];
				if (resp != null && resp.trade != null
						&& resp.trade.room.id == mRoomId) {
					mMyTradeInfo = resp.trade;
					reBuildOperationButtons();
					isDataDirty = true;
					/*** 刷新显示 等待对方付款 ***/
					refreshData();
				}
			} else {
				App.showToast(errInfom);
			}
		} else if ("tenant.applyReward".equals(event)) {
			if (ret) {
				ApplyAwardResp resp = (ApplyAwardResp) data[0];
				if (resp != null && resp.trade != null
						&& resp.trade.room.id == mRoomId) {
					mMyTradeInfo = resp.trade;
					reBuildOperationButtons();
					isDataDirty = true;
					/*** 刷新显示 已同意支付 ***/
					refreshData();
				}
			} else {
				App.showToast(errInfom);
			}
		} else if ("tenant.collectionRoom".equals(event)) {
			if (ret) {
				CollectionRoomReq collectRoomReq = (CollectionRoomReq) data[0];
				// A submit action marks the room as collected; a cancel action or a null request
				// clears the mark. Failed collect replies change nothing.
				if (collectRoomReq != null && collectRoomReq.actionType.getValue() == SubletUserActionType.submit.getValue()) {
					mSV.setRight1Collect(true);
				} else {
					mSV.setRight1Collect(false);
				}
			}
		} else {
			super.onEvent(event, ret, errInfom, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches only when data is dirty. Coming back from PublishRoomAct therefore reloads,
		// because editRoomInfo set the flag, while a plain resume does not.
		refreshData();
	}

	/**
	 * Redraws every section from mRoomDetail, with the operation buttons last, since they depend
	 * on both the room and mMyTradeInfo.
	 */
	private void reBuildViewsFromData() {
		if (mRoomDetail != null) {
			Room room = mRoomDetail.room;

			reBuildTitleBar(room);
			reBuildRoomFeature(room);
			reBuildRoomInfo(room);
			reBuildPublisher(mRoomDetail);
			reBuildRentalInterestList(mRoomDetail);
			reBuildOperationButtons();
		}
	}

	/**
	 * Sets the collect icon from CollectLogic's cached set; a null set counts as not collected.
	 */
	private void reBuildTitleBar(Room room) {
		RoomResourceAdapter.bindRoomSimpleHolder(titleHolder, room, this, false);
		Set<String> collectRooms = CollectLogic.getInstance().getRentalAllCollectRooms();
		if (collectRooms != null && collectRooms.contains(room.roomGenId)) {
			mSV.setRight1Collect(true);
			mTitleBar.setRigth1Icon(R.mipmap.collect_titlebar_yes1);
		} else {
			mSV.setRight1Collect(false);
			mTitleBar.setRigth1Icon(R.mipmap.collect_titlebar_no1);
		}
		mSV.setRecoverCollect();
	}

	/**
	 * A null or empty feature list hides the grid, the base line and the whole featureList block
	 * together.
	 */
	private void reBuildRoomFeature(Room room) {
		List<String> featuresList = room.features;
		if (featuresList != null && featuresList.size() > 0) {
			mFeatureLayout.setVisibility(View.VISIBLE);
			mBaseLine.setVisibility(View.VISIBLE);
			featureList.setVisibility(View.VISIBLE);
			
			RoomDetailFeaturesAdapter adapter = (RoomDetailFeaturesAdapter) mFeatureLayout.getAdapter();
			adapter.updateData(featuresList);
			
		} else {
			/*** 无数据则去掉一整个模块 ***/
			featureList.setVisibility(View.GONE);
			mFeatureLayout.setVisibility(View.GONE);
			mBaseLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Joins the address, the description with officialTips (separated by CRLF), the check-in date
	 * when it is above zero, and a property line. room.area is unboxed here, so it must be
	 * non-null. Example: area 45.6, floor 3 of 6, 2/1/1 rooms, deposit 1 pay 3 gives "属性:45m²
	 * 3/6层 2房1厅1卫 押1付3". Any part whose value is 0 or less is left out.
	 */
	private void reBuildRoomInfo(Room room) {
		mRoomInfoAddress.setText("地址:" + getAddressDesc(room));
		if (!TextUtils.isEmpty(room.desc)) {
			mRoomInfoDesc.setText(room.desc
					+ (room.officialTips == null ? "" : ("\r\n" + room.officialTips)));
		} else {
			mRoomInfoDesc.setText("房源描述:" + room.officialTips);
		}
		/*** 入住时间 ***/
		if (room.checkInDay != null && room.checkInDay > 0) {
			mRoomCheckInDay.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			String day = TimeUtils.fmtDateYMD(room.checkInDay);
			mRoomCheckInDay.setText("入住时间: "+day);
		} else {
			mRoomCheckInDay.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		
		StringBuilder sb = new StringBuilder("属性:");
		int area = room.area.intValue();
		if (area > 0) {
			sb.append(room.area.intValue()).append("m²  ");
		}

		if (room.floor > 0) {
			sb.append(room.floor).append("/").append(room.totolFloors).append("层 ");
		}
		if (room.rooms > 0) {
			sb.append(room.rooms).append("房");
		}
		if (room.offices > 0) {
			sb.append(room.offices).append("厅");
		}
		if (room.wcs > 0) {
			sb.append(room.wcs).append("卫 ");
		}
		if (room.depositTimes > 0) {
			sb.append("押").append(room.depositTimes)
					.append("付").append(room.payTimes);
		}
		mRoomInfoProperty.setText(sb.toString());
	}
	
	/**
	 * The layout is expected to hold two fixed children plus at most one publisher row. A third
	 * child is removed first so repeated rebuilds do not stack rows. A null publisher leaves no
	 * row.
	 */
	private void reBuildPublisher(QueryRoomDetailResp data) {
		RentSimpleUserInfo publisher = data.room.publishUser;
		if (mPublisherLayout.getChildCount() == 3) {
			mPublisherLayout.removeViewAt(2);
		}
		if (publisher != null) {
			RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.room_detail_rental_item, null);
			SimpleDraweeView avatarView = (SimpleDraweeView) itemView.findViewById(R.id.room_detail_rental_avatar);
			TextView nameView = (TextView) itemView.findViewById(R.id.room_detail_rental_name);
			TextView line = (TextView) itemView.findViewById(R.id.room_detail_rental_split);
			TextView descView = (TextView) itemView.findViewById(R.id.room_detail_rental_desc);
			TextView phoneView = (TextView) itemView.findViewById(R.id.room_detail_rental_phone);
			TextView statusView = (TextView) itemView.findViewById(R.id.room_detail_rental_status);

			ImgUtil.displayImg(avatarView, publisher.headUrl, R.mipmap.head_defult);

			nameView.setText("" + publisher.nick);
			// The phone number and its split line stay invisible on the publisher row, which also
			// hides the status label.
			phoneView.setVisibility(View.INVISIBLE);
			line.setVisibility(View.INVISIBLE);

			String desc = "";
			// Only gender 1 or 2 gives a label; any other value starts the description empty.
			if (publisher.gender == 1) {
				desc = "男";
			} else if (publisher.gender == 2) {
				desc = "女";
			}

			desc = addDiagonal(desc, publisher.constellation);
			desc = addDiagonal(desc, publisher.occupation);
			desc = addDiagonal(desc, publisher.marriage);

			descView.setText(desc);
			statusView.setVisibility(View.GONE);
			mPublisherLayout.addView(itemView);
		}
	}
	
	/**
	 * 将 next 的第一段（按 "/" 分割）以 "/" 拼接到 dest 后，next 为空或为"保密"时跳过
	 */
	private static String addDiagonal( String dest ,String next) {
		// Examples: dest "男" with next "白领/金融" returns "男/白领"; dest "" with next "保密" returns "".
		if (TextUtils.isEmpty(dest)) {
			if (!TextUtils.isEmpty(next) && !"保密".equals(next)) {
				dest = next.split("/")[0];
			} else {
				dest = "";
			}
			
		} else if (!TextUtils.isEmpty(next) && !"保密".equals(next)) {
			dest = dest + "/" + next.split("/")[0];
		}
		return dest;
	}

	private void reBuildRentalInterestList(QueryRoomDetailResp data) {
		// The count text below shows 0 when the trade list is missing.
		if (data.trades != null && data.trades.size() > 0) {
			mLLLookRoomSize.setVisibility(View.VISIBLE);
		} else {
			mLLLookRoomSize.setVisibility(View.GONE);
		}
		mInterestedListSize.setText("申请看房(" + (data.trades != null ? data.trades.size() : 0) +")");
		// Old rows are cleared first so a refresh does not duplicate them. With 8 trades, 5 rows
		// are drawn while the label shows 8.
		mRentalListLayout.removeAllViews();
		if (data.trades != null && data.trades.size() > 0) {
			mInterestedListMore.setVisibility(View.VISIBLE);
			int index = 0;
			for (RentalTrade trade : data.trades) {
				if (index < VIEW_LIMIT_INTEREST_LIST) {
					index++;
					addViewIntoTradeLayout(trade);
				} else {
					break;
				}
			}
		} else {
			mInterestedListMore.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs mRoomDetail to be non-null. Both buttons are hidden unless the room is in Progress
	 * status. The owner sees only the edit button. A non-owner with no trade sees the apply
	 * button. Otherwise the trade status picks the buttons; for example, ApplyRequestPay shows
	 * both contact and pay. A status not listed leaves the buttons as they were.
	 */
	public void reBuildOperationButtons() {
		if (mRoomDetail.room.roomStatus == RoomStatus.Progress.getValue()) {
			if (mRoomDetail.isRoomOwner) {
				// 我是房主
				mOperationLeft.setVisibility(View.GONE);
				if (mRoomDetail.room.roomStatus == RoomStatus.Progress.getValue()) {
					mOperationRight.setVisibility(View.VISIBLE);
				} else {
					mOperationRight.setVisibility(View.GONE);
				}
				mOperationLeft.setText("重新发布");
				mOperationRight.setText("编辑");
			} else if (mMyTradeInfo == null) {
				/*** 未申请,未成交 ***/
				mOperationLeft.setVisibility(View.GONE);
				mOperationRight.setVisibility(View.VISIBLE);
				mOperationRight.setText("申请看房");
			} else {
				int status = mMyTradeInfo.status;
				if (status == TradeStatus.ApplyCreate.getValue()) {
					mOperationLeft.setVisibility(View.VISIBLE);
					mOperationRight.setVisibility(View.GONE);
					mOperationLeft.setText("等待对方同意...");
				} else if (status == TradeStatus.ApplyAgreed.getValue()) {
					RentSimpleUserInfo publisher = mRoomDetail.room.publishUser;
					mOperationLeft.setVisibility(View.GONE);
					mOperationRight.setVisibility(View.VISIBLE);
					// With no publisher, the right button keeps whatever text it had before.
					if (publisher != null) {
						mOperationRight.setText("联系招租人");
					}
				} else if (status == TradeStatus.OwnerRecommendRoom2Tenant.getValue()) {
					mOperationLeft.setVisibility(View.GONE);
					mOperationRight.setVisibility(View.VISIBLE);
					mOperationRight.setText("感兴趣");
				} else if (status == TradeStatus.ApplyRequestPay.getValue()) {
					mOperationLeft.setVisibility(View.VISIBLE);
					mOperationRight.setVisibility(View.VISIBLE);
					mOperationLeft.setText("联系招租人");
					mOperationRight.setText("支付赏金");
				} else if (status == TradeStatus.PayRefused.getValue()) {
					mOperationLeft.setVisibility(View.VISIBLE);
					mOperationRight.setVisibility(View.GONE);
					mOperationLeft.setText("已拒绝支付");
				} else if (status == TradeStatus.ApplyPaySuccess.getValue()) {
					mOperationLeft.setVisibility(View.VISIBLE);
					mOperationRight.setVisibility(View.GONE);
					mOperationLeft.setText("已同意支付");
				}
			}
		} else {
			mOperationLeft.setVisibility(View.GONE);
			mOperationRight.setVisibility(View.GONE);
		}
	}

	/**
	 * A null region or subRegion becomes a space, and a null community becomes empty. For example,
	 * "A", null and "C" give "A C".
	 */
	private static String getAddressDesc(Room room) {
		StringBuilder sb = new StringBuilder();
		sb.append(room.region != null ? room.region : " ");
		sb.append(room.subRegion != null ? room.subRegion : " ");
		sb.append(room.community != null ? room.community : "");
		return sb.toString();
	}

	/**
	 * Only the owner's rows react to taps and open that trade. Other viewers' rows have their
	 * listener cleared.
	 */
	private void addViewIntoTradeLayout(final RentalTrade rental) {
		RelativeLayout view = createRentalTradeItemView(this, mRoomDetail, rental); 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 若是房主则进行点击事件
		if (mRoomDetail.isRoomOwner) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					viewSingleRentalTrade(rental);
				}
			});
		} else {
			view.setOnClickListener(null);
		}
		mRentalListLayout.addView(view, params);
		
	}

	/**
	 * 创建租客列表的view
	 */
	public static RelativeLayout createRentalTradeItemView(Context ctx,
			QueryRoomDetailResp data, RentalTrade rental) {
		// The rentUser may be null. The name and the description are then left empty, and the
		// avatar uses the default image.
		RentSimpleUserInfo publisher = rental.rentUser;
		RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.room_detail_rental_item, null);
		SimpleDraweeView avatarView = (SimpleDraweeView) itemView.findViewById(R.id.room_detail_rental_avatar);
		TextView nameView = (TextView) itemView.findViewById(R.id.room_detail_rental_name);
		TextView line = (TextView) itemView.findViewById(R.id.room_detail_rental_split);
		TextView descView = (TextView) itemView.findViewById(R.id.room_detail_rental_desc);
		TextView phoneView = (TextView) itemView.findViewById(R.id.room_detail_rental_phone);
		TextView statusView = (TextView) itemView.findViewById(R.id.room_detail_rental_status);
		
		nameView.setText(publisher != null ? "" + publisher.nick : "");
		phoneView.setVisibility(View.INVISIBLE);
		line.setVisibility(View.INVISIBLE);

		String desc = "";
		if (publisher != null && publisher.gender == 1) {
			desc = "男";
		} else if (publisher != null && publisher.gender == 2) {
			desc = "女";
		}

		desc = addDiagonal(desc, publisher != null ? publisher.constellation : null);
		desc = addDiagonal(desc, publisher != null ? publisher.occupation : null);
		desc = addDiagonal(desc, publisher != null ? publisher.marriage : null);
		
		// An empty description is made INVISIBLE rather than GONE, so the row keeps its height.
		if (TextUtils.isEmpty(desc)) {
			descView.setVisibility(View.INVISIBLE);
		} else {
			descView.setVisibility(View.VISIBLE);
			descView.setText(desc);
		}
		

		// The status label appears only when the viewer owns the room and the status maps to a
		// non-null label.
		String status = getSingleReantalStatusDesc(data, rental);
		if (status != null && data.isRoomOwner){
			statusView.setVisibility(View.VISIBLE);
			statusView.setText(status);
		}else{
			statusView.setVisibility(View.GONE);
		}
		
		if (rental.rentUser != null) {
			ImgUtil.displayImg(avatarView, rental.rentUser.headUrl, R.mipmap.head_defult);
		} else {
			ImgUtil.displayImg(avatarView, null, R.mipmap.head_defult);
		}
		return itemView;
	}

	/**
	 * Hands the whole detail response to RoomDetailRentalList, so that screen can list every
	 * trade, not just the first few.
	 */
	private void viewMoreRentalTrades() {
		if (mRoomDetail != null && mRoomDetail.room != null) {
			Intent intent = new Intent();
			intent.setClass(this, RoomDetailRentalList.class);
			intent.putExtra("Key_Room_Detail_Info", mRoomDetail);
			startActivity(intent);
		}
	}

	/**
	 * The owner goes to the editor. A non-owner acts only in ApplyRequestPay, where the button
	 * calls the publisher's phone; other statuses do nothing.
	 */
	private void onLeftOperatButtonClick() {
		if (mRoomDetail.isRoomOwner) {
			/*** 重新发布 ***/
			editRoomInfo();
		} else {
			if (mMyTradeInfo.status == TradeStatus.ApplyRequestPay.getValue()) {
				RentSimpleUserInfo publisher = mRoomDetail.room.publishUser;
				if (publisher != null) {
					/*** 联系招租人 ***/
					RoomDetailSingleTradeAct.doCallPhone(this, publisher.phone);
				}
			}
		}

	}

	/**
	 * The owner edits. A non-owner without a trade applies; when the IsOpenPay preference is on,
	 * the balance is checked first. For example, a balance of 50 against a reward of 100 leads to
	 * lackOfBalance, while a reward of 0 applies directly. An existing trade leads to a call, an
	 * acceptRecommend request, or RewardPayAct, depending on its status.
	 */
	private void onRightOperatButtonClick() {
		if (mRoomDetail.isRoomOwner) {// 我是房主
			/*** 编辑 ***/
			editRoomInfo();
		} else if (mMyTradeInfo == null) {
			/*** 申请 ***/
			// 如果打开快捷支付 则进行账户金额的判别
			if (App.getApp().getSp().getBoolean(App.IsOpenPay, false)) {
				double balance = 0;
				PersonalUser account = AccountInfoLogic.getInstance().getUser();
				if (account != null) {
					balance = account.newBalance;
				}
				if (balance >= mRoomDetail.room.reward) {
					applyForRoom();
				} else {
					lackOfBalance();
				}
			} else {
				applyForRoom();
			}
		} else {
			int status = mMyTradeInfo.status;
			if (status == TradeStatus.ApplyAgreed.getValue()) {
				RentSimpleUserInfo publisher = mRoomDetail.room.publishUser;
				if (publisher != null) {
					/*** 联系招租人 ***/
					RoomDetailSingleTradeAct.doCallPhone(this, publisher.phone);
				}
			} else if (status == TradeStatus.OwnerRecommendRoom2Tenant.getValue()) {
				/*** 感兴趣 ***/
				showProgress("");
				RoomOperate.getInstance().acceptRecommend(mMyTradeInfo.id);
			} else if (status == TradeStatus.ApplyRequestPay.getValue()) {
				Intent intent = new Intent(this, RewardPayAct.class);
				// Copies the trade and attaches the full room, so RewardPayAct gets the room
				// together with the trade.
				RentalTrade.Builder builder = new RentalTrade.Builder(mMyTradeInfo);
				builder.room(mRoomDetail.room);
				intent.putExtra("key_trade_info", builder.build());
				startActivity(intent);
			}
		}
	}

	private void editRoomInfo() {
		if (mRoomDetail != null && mRoomDetail.room != null) {
			// Marked dirty so that onResume refetches after the editor closes.
			isDataDirty = true;
			Intent intent = new Intent();
			intent.setClass(this, PublishRoomAct.class);
			intent.putExtra("key_room_info", mRoomDetail.room);
			startActivity(intent);
		}
	}

	/**
	 * A one-item sheet; choosing item 0 sends applyRoom with an empty message. The reply comes
	 * back as tenant.addRentalApply.
	 */
	private void applyForRoom() {
		ArrayList<String> items = new ArrayList<String>();
		items.add("申请");
		String title = "提示";
		String tips = "对方同意看房后将获取双方联系方式";
		ActionSheet action = new ActionSheet(this);
		action.setCancelButtonTitle("取消");
		action.initShowInfo(title, tips, items);
		action.setItemClickListener(new ActionSheet.MenuItemClickListener() {

			@Override
			public void onItemClick(int itemPosition) {
				if (itemPosition == 0) {
					showProgress("");
					RoomOperate.getInstance().applyRoom(mRoomId, "");
				}
			}

			@Override
			public void onCancelClick() {
			}
		});
		action.showMenu();

	}

	/**
	 * Item 0 opens PayAct to top up. The cancel button is labelled as continuing and still sends
	 * the application.
	 */
	private void lackOfBalance() {
		ArrayList<String> items = new ArrayList<String>();
		items.add("去充值");
		String title = "提示";
		String tips = "您的托管赏金不足以支付赏金,补足托管赏金能增加成交几率";
		ActionSheet action = new ActionSheet(this);

		action.setCancelButtonTitle("继续申请");
		action.initShowInfo(title, tips, items);
		action.setItemClickListener(new ActionSheet.MenuItemClickListener() {

			@Override
			public void onItemClick(int itemPosition) {

				if (itemPosition == 0) {
					/*** 去充值 ***/
					Intent intent = new Intent(RoomDetailAct.this,
							PayAct.class);
					startActivity(intent);
				}
			}

			@Override
			public void onCancelClick() {
				/*** 继续申请 ***/
				showProgress("");
				RoomOperate.getInstance().applyRoom(mRoomId, "");
			}
		});
		action.showMenu();

	}

	/**
	 * For SysRecommendUser2Owner, the trade's roomSeek id opens the seek detail screen. Every
	 * other status opens the single-trade screen with the room and the trade.
	 */
	private void viewSingleRentalTrade(RentalTrade trade) {
		if (trade.status == TradeStatus.SysRecommendUser2Owner.getValue()) {
			/*** 跳转到求租详情 ***/
			Intent intent = new Intent(this, RoomAskDetailActivity.class);
			intent.putExtra("roomaskid", trade.roomSeek.id);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, RoomDetailSingleTradeAct.class);
			intent.putExtra("Key_Room_Detail_Info", mRoomDetail.room);
			intent.putExtra("Key_Single_Trade_Info", trade);
			startActivity(intent);
		}

	}

	/**
	 * Maps a trade status to a row label. It returns null for SysRecommendRoom2Tenant and for any
	 * unlisted status. The OwnerRecommendRoom2Tenant label is produced only when the viewer is not
	 * the owner.
	 */
	public static String getSingleReantalStatusDesc(QueryRoomDetailResp data,
			RentalTrade trade) {
		int tradeStatus = trade.status;
		String desc = null;
		if (!data.isRoomOwner && tradeStatus == TradeStatus.OwnerRecommendRoom2Tenant.getValue()) {
			desc = "感兴趣"; // 招租人推荐给租客的
		} else if (tradeStatus == TradeStatus.SysRecommendUser2Owner.getValue()) {
			desc = "青禾推荐"; // 租客求租入库（机器人推荐）
		} else if (tradeStatus == TradeStatus.SysRecommendRoom2Tenant.getValue()) {
			desc = null; // 房源入库
		} else if (tradeStatus == TradeStatus.ApplyCreate.getValue()) {
			desc = "申请看房"; // 给房主的显示 申请看房
		}else if (tradeStatus == TradeStatus.ApplyAgreed.getValue()) {
			desc = "线下看房";
		} else if (tradeStatus == TradeStatus.ApplyRequestPay.getValue()) {
			desc = "等待对方付款";
		} else if (tradeStatus == TradeStatus.PayRefused.getValue()) {
			desc = "对方拒绝支付";
		} else if (tradeStatus == TradeStatus.ApplyPaySuccess.getValue()) {
			desc = "已成交";
		}
		return desc;
	}

	/**
	 * The flag is cleared before the request, so a second call before the reply sends nothing
	 * more. The content stays hidden until onEvent receives the result.
	 */
	private void refreshData() {
		if (isDataDirty) {
			isDataDirty = false;
			mLoading.showLoading();
			mSV.setVisibility(View.GONE);
			mLLButton.setVisibility(View.GONE);
			RoomDetailLogic.getInstance().getRoomDetail(mRoomId, null);
		}
	}

	/**
	 * Turns each image id into a URI with ImgUtil.getImageUrl and opens the gallery at the first
	 * photo. A missing room or an empty id list only writes a log entry.
	 */
	private void viewRoomPhotos(Room room) {
		if (room != null && room.imageIds != null && room.imageIds.size() > 0) {
			Log.d(TAG, "room.imageIds:" + room.imageIds);
			ArrayList<Uri> data = new ArrayList<Uri>();
			for (String uuid : room.imageIds) {
				Uri uri = ImgUtil.getImageUrl(uuid);
				data.add(uri);
			}
			Intent intent = new Intent();
			intent.setClass(this, PhotoGalleryActivity.class);
			intent.putParcelableArrayListExtra("PhotoListPaths", data);
			intent.putExtra("PhotoListIndex", 0);
			startActivity(intent);
		} else {
			Log.e(TAG, "room.imageIds:" + (room == null ? "RoomNull" : room.imageIds));
		}
	}

	/**
	 * Every click is ignored until mRoomDetail has loaded. The two bottom buttons also require a
	 * login.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (mRoomDetail == null) {
				Log.e(TAG, "Room Detail is null.");
			} else {
				int id = view.getId();
				switch (id) {
				case R.id.iv_close:
					/*** 关闭有奖小tips ***/
					RoomDetailLogic.getInstance().closeRewardTips();
					mLyTipsReward.setVisibility(View.GONE);
					break;
				case R.id.iv_show_room:
					/*** 查看租赁房源  看图***/
					viewRoomPhotos(mRoomDetail.room);
					break;
				case R.id.bottom_func_left:
					if (isLogin()) {
						onLeftOperatButtonClick();
					}
					break;
				case R.id.bottom_func_right:
					if (isLogin()) {
						onRightOperatButtonClick();
					}
					break;
				/*** 查看全部看房申请 ***/
				case R.id.look_room_size:
					// Opens the full list only when at least one trade exists.
					if (mRoomDetail.trades.size() > 0) {
						viewMoreRentalTrades();
					}
					break;
				}

			}
		}

	}

	/**
	 * Dismisses the held dialog and clears the field. If dismiss throws, the stack trace is
	 * printed and the field stays set.
	 */
	private void closePubDialog() {
		if (mLoadingDialog != null) {
			try {
				mLoadingDialog.dismiss();
				mLoadingDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
