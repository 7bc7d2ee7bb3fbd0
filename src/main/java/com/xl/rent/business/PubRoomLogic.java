/*
 * Publishes room listings and rental requests, and adds a reward to an existing request. Each
 * method sends through serverApi and, when the request cmd matches, parses the response and
 * dispatches it. Success is ret null or 0, and the parsed object is the only arg. pubRoomSeek and
 * reward share one command and differ only in onlyUpdateReward.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.CreateOrUpdateRoomReq;
import com.fennolin.renter.proto.CreateOrUpdateRoomResp;
import com.fennolin.renter.proto.CreateOrUpdateRoomSeekReq;
import com.fennolin.renter.proto.CreateOrUpdateRoomSeekResp;
import com.fennolin.renter.proto.Room;
import com.fennolin.renter.proto.RoomSeek;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

/**
 * 房间发布
 */
public class PubRoomLogic extends BaseLogic implements CmdConst {

	public static PubRoomLogic getInstance() {
		return (PubRoomLogic) LogicManager.getInstance(PubRoomLogic.class);
	}

	/**
	 * 房间发布
	 */
	public void pubRoom(Room room) {
		// A null room sends nothing and dispatches no event.
		if (room != null) {
			CreateOrUpdateRoomReq.Builder req = new CreateOrUpdateRoomReq.Builder();
			req.room(room);
			serverApi.sendCmd("tenant.addOrUpdateRentalRoom", req.build(),
					new INetCallback() {
						@Override
						public void onResp(Request req, Packet resp) {
							Packet packet = req.packet;
							if (packet.cmd.equals("tenant.addOrUpdateRentalRoom")) {
								// The response is parsed whether or not ret signals success, and
								// whatever getResp yields is passed to listeners.
								CreateOrUpdateRoomResp room = serverApi.getResp(
										resp, CreateOrUpdateRoomResp.class);
								QLog.d(this, resp.cmd + " " + room);
								UiObserverManager.getInstance().dispatchEvent(
										resp.cmd,
										resp.ret == null || resp.ret == 0,
										resp.error, new Object[] { room });
							}
						}
					});
		}
	}

	/**
	 * 求租信息发布
	 */
	public void pubRoomSeek(RoomSeek room) {
		QLog.d(this, "room: " + room);
		if (room != null) {
			CreateOrUpdateRoomSeekReq.Builder req = new CreateOrUpdateRoomSeekReq.Builder();
			req.roomSeek(room);
			// false sends the full request for create or update, as opposed to the reward-only
			// path.
			req.onlyUpdateReward(false);
			serverApi.sendCmd("tenant.addOrUpdateRentalAsk", req.build(),
					new INetCallback() {
						@Override
						public void onResp(Request req, Packet resp) {
							Packet packet = req.packet;
							if (packet.cmd.equals("tenant.addOrUpdateRentalAsk")) {
								CreateOrUpdateRoomSeekResp room = serverApi
										.getResp(resp,
												CreateOrUpdateRoomSeekResp.class);
								QLog.d(this, resp.cmd + " " + room);
								UiObserverManager.getInstance().dispatchEvent(
										resp.cmd,
										resp.ret == null || resp.ret == 0,
										resp.error, new Object[] { room });
							}
						}
					});
		}
	}

	/**
	 * 给求租添加红包
	 */
	public void reward(long id, int amount) {
		// Builds a RoomSeek with only id and reward set and marks the request onlyUpdateReward
		// true.
		RoomSeek.Builder seekB = new RoomSeek.Builder();
		seekB.id(id);
		seekB.reward(amount);

		CreateOrUpdateRoomSeekReq.Builder req = new CreateOrUpdateRoomSeekReq.Builder();
		req.roomSeek(seekB.build());
		req.onlyUpdateReward(true);

		serverApi.sendCmd("tenant.addOrUpdateRentalAsk", req.build(),
				new INetCallback() {
					@Override
					public void onResp(Request req, Packet resp) {
						Packet packet = req.packet;
						// The cmd matches pubRoomSeek's, so listeners get the same event name for
						// both calls.
						if (packet.cmd.equals("tenant.addOrUpdateRentalAsk")) {
							CreateOrUpdateRoomSeekResp room = serverApi
									.getResp(resp,
											CreateOrUpdateRoomSeekResp.class);
							QLog.d(this, resp.cmd + " " + room);
							UiObserverManager.getInstance().dispatchEvent(
									resp.cmd,
									resp.ret == null || resp.ret == 0,
									resp.error, new Object[] { room });
						}
					}
				});
	}
}
