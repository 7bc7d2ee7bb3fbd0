package com.xl.rent.business;

import android.content.Intent;

import com.fennolin.common.proto.MSG_TYPE;
import com.fennolin.common.proto.Msg;
import com.fennolin.renter.proto.TipsGroup;
import com.fennolin.renter.proto.TipsType;
import com.fennolin.renter.proto.TradeTips;
import com.xl.rent.App;
import com.xl.rent.act.RewardPayAct;
import com.xl.rent.act.RoomAskDetailActivity;
import com.xl.rent.act.RoomDetailAct;
import com.xl.rent.act.RoomDetailSingleTradeAct;
import com.xl.rent.entity.Message;
import com.xl.rent.entity.TradeTipsEntity;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.mgr.UiObserverManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TradeTipsLogic extends BaseLogic implements IMsgHandler, CmdConst {

	private static final String TAG = "TradeTipsLogic";
	public static final String FROM_TRADETIPS_PUSH = "from_tradetips_push";
	private static final String PRIVATEROOM_UNREAD_COUNT_KEY = "privateroom_unread_count_key";
	private static final String ASKROOM_UNREAD_COUNT_KEY = "askroom_unread_count_key";
	private static final String MYROOM_UNREAD_COUNT_KEY = "myroom_unread_count_key";
	private int mUnreadTipsPrivateRoomCount = 0;
	private int mUnReadTipsAskRentCount = 0;
	private int mUnReadTipsMyRoomCount = 0;

	public static TradeTipsLogic getInstance() {
		return (TradeTipsLogic) LogicManager.getInstance(TradeTipsLogic.class);
	}
	private List<TradeTipsEntity> tradeTipsEntities = new ArrayList<TradeTipsEntity>();
	private TradeTipsLogic() {
	};

	public List<TradeTipsEntity> getTradeTips(TipsGroup tipsgroup) {
		lock.lock();
		List<TradeTipsEntity> clone = new ArrayList<>(tradeTipsEntities);
		lock.unlock();

		List<TradeTipsEntity> ret = new ArrayList<>();
		for (TradeTipsEntity tipsEntity : clone) {
			if (tipsEntity.tipsGroup == tipsgroup.getValue())
				ret.add(tipsEntity);
		}
		return ret;
	}
	
	public synchronized void getTradeTipsStatus() {
		this.mUnreadTipsPrivateRoomCount = getUserSp().getInt(
				PRIVATEROOM_UNREAD_COUNT_KEY, 0);
		this.mUnReadTipsAskRentCount = getUserSp().getInt(
				ASKROOM_UNREAD_COUNT_KEY, 0);
		this.mUnReadTipsMyRoomCount = getUserSp().getInt(
				MYROOM_UNREAD_COUNT_KEY, 0);
	}

	public void readNewTradeTip(TipsGroup tipsGroup) {
		QLog.d(this, "readNewTradeTip() tipGroup:" + tipsGroup.getValue());
		switch (tipsGroup) {
		case TIPS_GROUP_PRIVET_ROOM:
			getUserSp().edit().putInt(PRIVATEROOM_UNREAD_COUNT_KEY, 0)
					.commit();
			this.mUnreadTipsPrivateRoomCount = 0;
			break;
		case TIPS_GROUP_RENTER_ASK:
			getUserSp().edit().putInt(ASKROOM_UNREAD_COUNT_KEY, 0).commit();
			this.mUnReadTipsAskRentCount = 0;
			break;
		case TIPS_GROUP_MY_ROOM:
			getUserSp().edit().putInt(MYROOM_UNREAD_COUNT_KEY, 0).commit();
			this.mUnReadTipsMyRoomCount = 0;
			break;
		default:
			break;
		}
		UiObserverManager.getInstance().dispatchEvent(
				"local.NotifyTradeTipsCountChanged", true, null, null);
	}

	public void getAllNewTradeTipsStatus() {
		hasNewTips(TipsGroup.TIPS_GROUP_PRIVET_ROOM);
		hasNewTips(TipsGroup.TIPS_GROUP_RENTER_ASK);
		hasNewTips(TipsGroup.TIPS_GROUP_MY_ROOM);
	}
	
	/**
	 * 首页是否显示气泡
	 */
	public boolean showRedTips() {
		return (this.mUnreadTipsPrivateRoomCount
				+ this.mUnReadTipsAskRentCount + this.mUnReadTipsMyRoomCount) > 0;
	}

	public void hasNewTips(TipsGroup tipsGroup) {
		int newCount = 0;
		switch (tipsGroup) {
		case TIPS_GROUP_PRIVET_ROOM:
			newCount = this.mUnreadTipsPrivateRoomCount;
			break;
		case TIPS_GROUP_RENTER_ASK:
			newCount = this.mUnReadTipsAskRentCount;
			break;
		case TIPS_GROUP_MY_ROOM:
			newCount = this.mUnReadTipsMyRoomCount;
			break;
		default:

			break;
		}
		UiObserverManager.getInstance().dispatchEvent("has_new_tradetips",
				true, null, new Object[]{tipsGroup, newCount});
	}

	/**
	 * 加载数据库里面的数据
	 */
	public void  loadFromDB(final TipsGroup tipsGroup) {
		ThreadManager.getInstance().runOnWorkerThread(new Runnable() {

			@Override
			public void run() {
				try {
					List<TradeTipsEntity> tipsEntitys = getDb().find(null, // 所属dao
							TradeTipsEntity.class, // 实体类
							" tips_Group=" + tipsGroup.getValue(), // where
							null, // wherevalues
							null, // 分组
							"msg_Time desc", // order
							null);

					QLog.d(TAG, "loadFromDB TradeTipsEntitys.. tipsGroup:"
							+ tipsGroup.getValue());
					lock.lock();
					tradeTipsEntities.clear();
					tradeTipsEntities.addAll(tipsEntitys);
					lock.unlock();

					if (tipsEntitys != null && tipsEntitys.size() > 0) {
						UiObserverManager.getInstance().dispatchEvent(
								"loadFromDB", true, null, null);
					}
				} catch (Exception ex) {
					QLog.d(this, "loadFromDB error.---"
							+ ex.getMessage());
				}
			}
		}, 0);
	}

	public synchronized void receiveTradeTips(List<Message> tips) {
		QLog.d(this, "receiveTradeTips " + tips.size());
		List<TradeTipsEntity> recTips = new ArrayList<TradeTipsEntity>();
		List<Integer> tripsTipsType = new ArrayList<Integer>();
		for (Message msg : tips) {
			TradeTipsEntity entity = new TradeTipsEntity();
			entity.msgTime = msg.msgTime;
			entity.seq = msg.msg.msgHead.msgSeq;
			try {
				TradeTips ts = wire.parseFrom(msg.msg.msgBody.context
						.toByteArray(), TradeTips.class);
				QLog.d(this, "recv tradeTips " + ts);
				entity.toUin = ts.toUin;
				entity.fromUin = ts.fromUin;
				entity.detailId = ts.detailId;
				entity.fromName = ts.fromName;
				entity.tipsType = ts.tipsType;
				entity.fromIcon = ts.fromIocn;
				entity.msgContent = ts.tipsText;
				entity.tipsGroup = ts.tipsGroup;
				entity.roomId = ts.rentalRoomId == null ? 0 : ts.rentalRoomId;
				entity.roomAskId = ts.askId == null ? 0 : ts.askId;

				if (!tripsTipsType.contains(entity.tipsGroup)) {
					tripsTipsType.add(entity.tipsGroup);
				}
				switch (entity.tipsGroup) {
				case 1:
					this.mUnreadTipsPrivateRoomCount++;
					break;
				case 2:
					this.mUnReadTipsAskRentCount++;
					break;
				case 3:
					this.mUnReadTipsMyRoomCount++;
					break;
				default:
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			recTips.add(0, entity);
			showNewMsgNotification(entity);
		}
		if (recTips.size() > 0) {
			QLog.d(this, "save tradeTips.");
			// 存储数量
			getUserSp().edit()
					.putInt(PRIVATEROOM_UNREAD_COUNT_KEY,
							this.mUnreadTipsPrivateRoomCount).commit();
			getUserSp().edit()
					.putInt(ASKROOM_UNREAD_COUNT_KEY,
							this.mUnReadTipsAskRentCount).commit();
			getUserSp().edit().putInt(MYROOM_UNREAD_COUNT_KEY,
					this.mUnReadTipsMyRoomCount).commit();
			tradeTipsEntities.addAll(0, recTips);
			getDb().saveInTx(null, recTips);
			System.gc();
			UiObserverManager.getInstance().dispatchEvent("msg.pull", true,
					null, new Object[] { tripsTipsType });

			UiObserverManager.getInstance().dispatchEvent(
					"local.NotifyTradeTipsCountChanged", true, null, null);
		}
	}

	private void showNewMsgNotification(TradeTipsEntity entity) {
		Intent intent = null;
		if (entity.tipsType == TipsType.TIPS_TYPE_APPLY_VIEW.getValue()) {
			// 申请看房
			intent = new Intent(App.getApp(), RoomDetailSingleTradeAct.class);
			intent.putExtra("Key_Single_Trade_Id",
					entity.detailId);
		} else if (entity.tipsType == TipsType.TIPS_TYPE_AGREE_VIEW.getValue()) {
			// 同意看房
			intent = new Intent(App.getApp(), RoomDetailAct.class);
			intent.putExtra("Key_RoomDetail", entity.roomId);
		} else if (entity.tipsType == TipsType.TIPS_TYPE_REFUSE_VIEW.getValue()) {
			// 拒绝看房：不弹通知
		} else if (entity.tipsType == TipsType.TIPS_TYPE_FIND_RENTER.getValue()) {
			// 求租
			intent = new Intent(App.getApp(), RoomAskDetailActivity.class);
			intent.putExtra("roomaskid", entity.roomAskId);
		} else if (entity.tipsType == TipsType.TIPS_APPLY_PAY.getValue()) {
			// 抢单
			intent = new Intent(App.getApp(), RewardPayAct.class);
			intent.putExtra("key_trade_id", entity.detailId);
		} else if (entity.tipsType == TipsType.TIPS_TYPE_AGREE_PAY.getValue()) {
			// 同意抢单
			intent = new Intent(App.getApp(), RoomDetailSingleTradeAct.class);
			intent.putExtra("Key_Single_Trade_Id", entity.detailId);
		} else if (entity.tipsType == TipsType.TIPS_TYPE_REFUSE_PAY.getValue()) {
			// 拒绝抢单
			intent = new Intent(App.getApp(), RoomDetailSingleTradeAct.class);
			intent.putExtra("Key_Single_Trade_Id", entity.detailId);
		} else if (entity.tipsType == TipsType.TIPS_TYPE_FIND_ROOM.getValue()) {
			// 求房
			intent = new Intent(App.getApp(), RoomDetailAct.class);
			intent.putExtra("Key_RoomDetail", entity.roomId);
		} else if ((entity.tipsType == TipsType.TIPS_TYPE_SUGGEST_ROOM
				.getValue())) {
			// 我要报价
			intent = new Intent(App.getApp(), RoomDetailAct.class);
			intent.putExtra("Key_RoomDetail", entity.roomId);
		} else if (entity.tipsType == TipsType.TIPS_TYPE_AGREE_SUGGEST
				.getValue()) {
			// 同意报价
			intent = new Intent(App.getApp(), RoomDetailSingleTradeAct.class);
			intent.putExtra("Key_Single_Trade_Id", entity.detailId);
		}
		if (intent != null) {
			intent.putExtra(FROM_TRADETIPS_PUSH, true);
			App.getApp()
					.showNotification(entity.fromName, entity.msgContent,
							(int) entity.seq, intent);
		}
	}

	@Override
	public void onPullResp(List<Message> list, List<Msg> msgList) {
		if (list != null && list.size() > 0) {
			List<Message> tradeTips = new ArrayList<Message>();
			for (Message message : list) {
				if (message.msgType == MSG_TYPE.MSG_TYPE_TradeTips.getValue()) {
					tradeTips.add(message);
				}
			}
			receiveTradeTips(tradeTips);
		}
	}
}
