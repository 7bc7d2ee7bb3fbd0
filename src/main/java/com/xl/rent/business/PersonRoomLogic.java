/*
 * Submits a sublet item together with an action type and passes the server's result to UI
 * listeners.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.SubletActionType;
import com.fennolin.renter.proto.SubletItem;
import com.fennolin.renter.proto.SubletReq;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

/**
 * 个人出租
 */
public class PersonRoomLogic extends BaseLogic implements CmdConst {

	public static PersonRoomLogic getInstance() {
		return (PersonRoomLogic) LogicManager
				.getInstance(PersonRoomLogic.class);
	}

	/**
	 * 提交个人转租操作
	 */
	public void pubPersonRoom(SubletItem item, SubletActionType actionType) {
		// A null item sends nothing and dispatches no event.
		if (item != null) {
			SubletReq.Builder req = new SubletReq.Builder();
			req.item(item).type(actionType);
			serverApi.sendCmd("tenant.subletRoom", req.build(),
					new INetCallback() {
						@Override
						public void onResp(Request req, Packet resp) {
							Packet packet = req.packet;
							if (packet.cmd.equals("tenant.subletRoom")) {
								// Success means ret is null or 0; the event carries no payload.
								UiObserverManager.getInstance().dispatchEvent(
										resp.cmd,
										resp.ret == null || resp.ret == 0,
										resp.error, null);
							}
						}
					});
		}
	}

	
}
