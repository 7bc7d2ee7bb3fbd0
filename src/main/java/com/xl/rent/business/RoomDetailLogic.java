/*
 * Requests one room's details from the server and broadcasts the parsed reply as a UI event. It
 * also keeps its own close count for the need-reward tip in the user's preferences, using the same
 * rule of showing the tip until it has been closed twice.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.QueryRoomDetailReq;
import com.fennolin.renter.proto.QueryRoomDetailResp;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

public class RoomDetailLogic extends BaseLogic {
    private static final String TAG = "RoomDetailLogic";
    // 仅仅是测试
    
    public static final long DEBUG_ROOM_ID = 1520;
    private static final String TestData = "";
    private static final String TestDataDetail = "0a8b01081e10021a1e081e120b31383538383235353738321a00220b313835383832353537383230003a0ce6988ee69c88e88ab1e983bd42004a09e6b7b1e59cb3e5b88252005a0060006800700079000000000000000080010c8801179a0106e68f8fe8bfb0a80100b00100b8017bc00100ca0100d80100e00101e80180d0f0bffb29f00180d0f0bffb29f801011243080b1a1e081f120b31383636383136373338301a00220b31383636383136373338302a02080030143880888ae9fb294080888ae9fb294a09e68891e5969ce6aca258011243080c1a1e081a120b31333637303035313838311a00220b31333637303035313838312a02080030013880888ae9fb294080888ae9fb294a09e68891e5969ce6aca258011240080f1a1e081e120b31383538383235353738321a00220b31383538383235353738322a02080030013880888ae9fb294080888ae9fb294a06e6b58be8af955801124108111a1e081e120b31383538383235353738321a00220b31383538383235353738322a02080030013880888ae9fb294080888ae9fb294a07e6b58be8af95615801124108121a1e081e120b31383538383235353738321a00220b31383538383235353738322a02080030013880888ae9fb294080888ae9fb294a07e6b58be8af95615801124108131a1e081e120b31383538383235353738321a00220b31383538383235353738322a02080030013880888ae9fb294080888ae9fb294a07e6b58be8af956158012000";
    private static final boolean IS_DEBUG = false;      
    public static RoomDetailLogic getInstance() {
        return LogicManager.getInstance(RoomDetailLogic.class);
    }

    
    /**
     * Callback shape for a room detail result: a success flag plus the parsed response.
     */
    public interface IGetRoomDetailCallback {
        void onGetRoomResponse(boolean isSuccess, QueryRoomDetailResp roomDetailResp);
    }
    
    /**
     * The reply reaches observers through onGetRoomDetailResp, which dispatches under the
     * response's command name.
     */
    public void getRoomDetail(long roomId, IGetRoomDetailCallback cb) {
        QueryRoomDetailReq req = new QueryRoomDetailReq.Builder().roomId(roomId).build(); 
        serverApi.sendCmd("tenant.roomDetail", req, new INetCallback() {

            @Override
            public void onResp(Request req, Packet resp) {
                Packet packet = req.packet;
                String cmd = packet.cmd;
                // The check is on the request packet's command, not the response's, before the
                // reply is handed on.
                if ("tenant.roomDetail".equals(cmd)) {
                    onGetRoomDetailResp(req, resp);
                }
            }

        });       
    }
    
    /**
     * The response is parsed only when ret is 0, so on failure the payload is [null] and the error
     * text travels in resp.error.
     */
    public void onGetRoomDetailResp(Request req, Packet resp) {
        IGetRoomDetailCallback cb = (IGetRoomDetailCallback) req.obj;
        QueryRoomDetailResp getRoomResp = null;
        if (resp.ret == 0) {
            getRoomResp = serverApi.getResp(resp, QueryRoomDetailResp.class);
        }
        UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{getRoomResp});
    }
    
    /**
     * This key is separate from the pay-reward key, so the two tips are counted independently.
     */
    private static final String NEED_REWARD_TIPS = "need_reward_tips";

    /**
     * True while fewer than two closes are recorded; for example, one close gives 1, which is
     * below 2, so the tip still shows.
     */
    public boolean canShowRewardTips() {
        int clickCount = UserLogic.getInstance().getUserSp().getInt(NEED_REWARD_TIPS, 0);
        if (clickCount < 2) {
            return true;
        }
        return false;
    }

    /**
     * Reads and increments the count under this object's lock, stopping at 2 so the stored value
     * never grows beyond the cutoff.
     */
    public synchronized void closeRewardTips() {
        final int clickCount = UserLogic.getInstance().getUserSp().getInt(NEED_REWARD_TIPS, 0);
        if (clickCount < 2) {
            UserLogic.getInstance().getUserSp().edit().putInt(NEED_REWARD_TIPS, clickCount+1).commit();
        }
    }
}
