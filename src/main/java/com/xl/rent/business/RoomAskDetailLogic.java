/*
 * Fetches the details of one rental ask from the server by its id and broadcasts the result to UI
 * observers. It also counts, in the user's preferences, how many times the pay-reward tip was
 * closed, so the tip keeps showing until it has been closed twice.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.QueryRoomAskReq;
import com.fennolin.renter.proto.QueryRoomAskResp;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

public class RoomAskDetailLogic extends BaseLogic implements CmdConst{

    /**
     * Preference key whose int value is how many times the pay-reward tip has been closed, capped
     * at 2.
     */
    private static final String PAY_REWARD_TIPS = "pay_reward_tips";
    
    public static RoomAskDetailLogic getInstance() {
        return  LogicManager.getInstance(RoomAskDetailLogic.class);
    }
 
    public void roomSeekDetail(long roomSeekId) {
        QueryRoomAskReq req = new QueryRoomAskReq.Builder().roomSeekId(roomSeekId).build(); 
        serverApi.sendCmd("tenant.rentalAskDetail", req, new INetCallback() {
            
            @Override
            public void onResp(Request req, Packet resp) {
                Packet reqPacket = req.packet;
                // The request packet is parsed again so the event can carry the id that was asked
                // for, since the response alone does not identify it here.
                QueryRoomAskReq roomAskReq = serverApi.getResp(reqPacket, QueryRoomAskReq.class);
                // Only this command gets a payload; any other command is still dispatched, but
                // with a null payload.
                if ("tenant.rentalAskDetail".equals(resp.cmd)) {
                    QueryRoomAskResp roomAskResp = serverApi.getResp(resp, QueryRoomAskResp.class);                  
                    QLog.d(this, resp.cmd + " " + roomAskResp);
                    // The payload is [roomSeekId, response], and the response is parsed even when
                    // ret is nonzero, so observers must check the success flag first.
                    UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{roomAskReq.roomSeekId,roomAskResp});
                } else {
                    UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, null);
                }
            } 
        });
    }
    
    
    /**
     * True while the stored count is 0 or 1; after two closes the count is 2 and the tip is
     * hidden.
     */
    public boolean canShowRewardTips() {
        int clickCount = UserLogic.getInstance().getUserSp().getInt(PAY_REWARD_TIPS, 0);
        if (clickCount < 2) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized on this object so two calls cannot read the same count and both write count+1;
     * commit writes synchronously, and once the count reaches 2 it is never raised further.
     */
    public synchronized void closeRewardTips() {
        final int clickCount = UserLogic.getInstance().getUserSp().getInt(PAY_REWARD_TIPS, 0);
        if (clickCount < 2) {
            UserLogic.getInstance().getUserSp().edit().putInt(PAY_REWARD_TIPS, clickCount+1).commit();
        }
    }


}
