/*
 * Sends the tenant's room and reward actions to the server: applying for a room, accepting an
 * application, recommending a room for a rental ask, accepting a recommendation, requesting,
 * accepting or refusing a reward, and querying a trade. Each method builds a request, sends it
 * under its own command name, and handles the reply in the same way. The reply is parsed and
 * logged only when ret is 0, then dispatched to UI observers as an event named after the command,
 * so a failed call still raises an event with a null result.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.AcceptApplyReq;
import com.fennolin.renter.proto.AcceptApplyResp;
import com.fennolin.renter.proto.AcceptPayReq;
import com.fennolin.renter.proto.AcceptPayResp;
import com.fennolin.renter.proto.AcceptRecommendReq;
import com.fennolin.renter.proto.AcceptRecommendResp;
import com.fennolin.renter.proto.ApplyAwardReq;
import com.fennolin.renter.proto.ApplyAwardResp;
import com.fennolin.renter.proto.ApplyRoomReq;
import com.fennolin.renter.proto.ApplyRoomResp;
import com.fennolin.renter.proto.QueryTradeDetailReq;
import com.fennolin.renter.proto.QueryTradeDetailResp;
import com.fennolin.renter.proto.RecommedRoomReq;
import com.fennolin.renter.proto.RecommendRoomResp;
import com.fennolin.renter.proto.RefuseAwardReq;
import com.fennolin.renter.proto.RefuseAwardResp;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; every method is a self-contained request and reply round trip.
 */
public class RoomOperate extends BaseLogic implements CmdConst {

    public static RoomOperate getInstance() {
        return LogicManager.getInstance(RoomOperate.class);
    }
    
    /**
     * The remark is sent together with the room id as the application text.
     */
    public void applyRoom(long roomId, String remark) {
        ApplyRoomReq.Builder req = new ApplyRoomReq.Builder();
        req.roomId(roomId).remark(remark);
        serverApi.sendCmd("tenant.addRentalApply", req.build(), new INetCallback() {
            
            @Override
            public void onResp(Request req, Packet resp) {
                String cmd = resp.cmd;
                // Replies are filtered on the response's command name, so a reply under a
                // different command is ignored and raises no event.
                if("tenant.addRentalApply".equals(cmd)) {
                    
                    ApplyRoomResp result = null;
                    if (resp.ret == 0) {
                        result = serverApi.getResp(resp, ApplyRoomResp.class);
                        QLog.d(this, resp.cmd + " " + result);
                    }
                    // On failure the payload is [null]; observers should check the success flag
                    // and resp.error before using it.
                    UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{ result});
                }

            }
        });
    }

    /**
     * Accepts an application by its id; the reply is dispatched under the acceptApply command.
     */
    public void acceptApply(long applyId) {
        AcceptApplyReq.Builder req = new AcceptApplyReq.Builder();
        req.applyId(applyId);
        serverApi.sendCmd("tenant.acceptApply", req.build(), new INetCallback() {
            
            @Override
            public void onResp(Request req, Packet resp) {
                String cmd = resp.cmd;
                if("tenant.acceptApply".equals(cmd)) {
                    
                    AcceptApplyResp result = null;
                    if (resp.ret == 0) {
                        result = serverApi.getResp(resp, AcceptApplyResp.class);
                        QLog.d(this, resp.cmd + " " + result);
                    }
                    UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{ result});
                }

            }
        });
    }
    
    /**
     * Recommends a single room for a rental ask.
     */
    public void recommendRoom(long seekId, long roomId, String remark) {
        RecommedRoomReq.Builder req = new RecommedRoomReq.Builder();
        // The request's room field takes a list, so the one room id is wrapped; for example,
        // roomId 42 becomes [42].
        List<Long> roomIds = new ArrayList<>();
        roomIds.add(roomId);
        req.seekId(seekId).roomId(roomIds).remark(remark);
        serverApi.sendCmd("tenant.addRoomSuggest", req.build(), new INetCallback() {
            
            @Override
            public void onResp(Request req, Packet resp) {
                String cmd = resp.cmd;
                if("tenant.addRoomSuggest".equals(cmd)) {
                    
                    RecommendRoomResp result = null;
                    if (resp.ret == 0) {
                        result = serverApi.getResp(resp, RecommendRoomResp.class);
                        QLog.d(this, resp.cmd + " " + result);
                    }
                    UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{result});
                }

            }
        });
    }
    
    /**
     * Accepts a room recommendation by its id; on failure the payload is again [null].
     */
    public void acceptRecommend(long recommendId) {
        AcceptRecommendReq.Builder req = new AcceptRecommendReq.Builder();
        req.recommendId(recommendId);
        serverApi.sendCmd("tenant.acceptRecommend", req.build(), new INetCallback() {
            
            @Override
            public void onResp(Request req, Packet resp) {
                String cmd = resp.cmd;
                if("tenant.acceptRecommend".equals(cmd)) {
                    
                    AcceptRecommendResp result = null;
                    if (resp.ret == 0) {
                        result = serverApi.getResp(resp, AcceptRecommendResp.class);
                        QLog.d(this, resp.cmd + " " + result);
                    }
                    UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{ result});
                }

            }
        });
    }
    
    /**
     * Requests the reward tied to an application id; this one is keyed by the application, not by
     * a trade.
     */
    public void applyReward(long applyId) {
        ApplyAwardReq.Builder req = new ApplyAwardReq.Builder();
        req.applyId(applyId);
        serverApi.sendCmd("tenant.applyReward", req.build(), new INetCallback() {
            
            @Override
            public void onResp(Request req, Packet resp) {
                String cmd = resp.cmd;
                if("tenant.applyReward".equals(cmd)) {
                    
                    ApplyAwardResp result = null;
                    if (resp.ret == 0) {
                        result = serverApi.getResp(resp, ApplyAwardResp.class);
                        QLog.d(this, resp.cmd + " " + result);
                    }
                    UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{ result});
                }

            }
        });
    }
    
    /**
     * Sends the acceptPay command keyed by trade id, unlike applyReward and refuseReward, which
     * take an application id.
     */
    public void acceeptReward(long tradeId) {
        AcceptPayReq.Builder req = new AcceptPayReq.Builder();
        req.tradeId(tradeId);
        serverApi.sendCmd("tenant.acceptPay", req.build(), new INetCallback() {
            
            @Override
            public void onResp(Request req, Packet resp) {
                String cmd = resp.cmd;
                if("tenant.acceptPay".equals(cmd)) {
                    
                    AcceptPayResp result = null;
                    if (resp.ret == 0) {
                        result = serverApi.getResp(resp, AcceptPayResp.class);
                        QLog.d(this, resp.cmd + " " + result);
                    }
                    // Unlike the other actions, the payload also carries the return code; for
                    // example, ret 3 gives [null, 3], so observers can tell failure reasons apart.
                    UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{ result, resp.ret});
                }

            }
        
        });
    }
    
    /**
     * Refuses the reward for an application id; it follows the same success and failure handling
     * as applyReward.
     */
    public void refuseReward(long applyId) {
        RefuseAwardReq.Builder req = new RefuseAwardReq.Builder();
        req.applyId(applyId);
        serverApi.sendCmd("tenant.refuseReward", req.build(), new INetCallback() {
            
            @Override
            public void onResp(Request req, Packet resp) {
                String cmd = resp.cmd;
                if("tenant.refuseReward".equals(cmd)) {
                    
                    RefuseAwardResp result = null;
                    if (resp.ret == 0) {
                        result = serverApi.getResp(resp, RefuseAwardResp.class);
                        QLog.d(this, resp.cmd + " " + result);
                    }
                    UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{ result});
                }

            }
        
        });
    }
    
    /**
     * The trade id is set on the request's id field; on success the parsed trade detail is
     * dispatched.
     */
    public void queryTradeOrderDetail(long tradeId) {
        QueryTradeDetailReq.Builder req = new QueryTradeDetailReq.Builder();
        req.id(tradeId);
        serverApi.sendCmd("tenant.queryTradeDetail", req.build(), new INetCallback() {
            
            @Override
            public void onResp(Request req, Packet resp) {
                String cmd = resp.cmd;
                if("tenant.queryTradeDetail".equals(cmd)) {
                    
                    QueryTradeDetailResp result = null;
                    if (resp.ret == 0) {
                        result = serverApi.getResp(resp, QueryTradeDetailResp.class);
                        QLog.d(this, resp.cmd + " " + result);
                    }
                    UiObserverManager.getInstance().dispatchEvent(resp.cmd, resp.ret == 0, resp.error, new Object[]{ result});
                }
            }      
        });
    }
}
