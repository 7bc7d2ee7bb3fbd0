/*
 * Asks the server to take back a rental ask by its id and broadcasts the outcome to UI observers,
 * with the id recovered from the sent request packet so listeners know which ask it was.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.RevocateRoomSeekReq;
import com.fennolin.renter.proto.RevocateRoomSeekResp;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

public class RoomAskRevoteLogic extends BaseLogic{

    public static RoomAskRevoteLogic getInstance() {
        return LogicManager.getInstance(RoomAskRevoteLogic.class);
    }
    
    public void roomSeekRevote(long id) {
        RevocateRoomSeekReq req = new RevocateRoomSeekReq.Builder().roomSeekId(id).build();         
        serverApi.sendCmd("tenant.takebackRentalAsk", req, new INetCallback() {
            
            @Override
            public void onResp(Request req, Packet resp) {
                Packet reqPacket = req.packet;
                RevocateRoomSeekReq revocateReq = serverApi.getResp(reqPacket, RevocateRoomSeekReq.class);
                // The event is sent only when the response command matches the request's;
                // otherwise observers hear nothing at all.
                if (reqPacket.cmd.equals(resp.cmd)) {
                    RevocateRoomSeekResp revocateResp = serverApi.getResp(resp, RevocateRoomSeekResp.class);
                    QLog.d(this, resp.cmd + " " + revocateResp);
                    // The payload is [roomSeekId, response]; the response is parsed whatever ret
                    // is, so the success flag decides whether it can be used.
                    UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{revocateReq.roomSeekId,revocateResp});
                }
            }
        });

    }
}
