/*
 * Fetches the current user's rental applications and caches the last successful list. Each query
 * stamps currReqTime and sends it as the request object. The callback drops responses whose stamp
 * is not the latest, so only the newest of overlapping queries updates the cache and dispatches an
 * event.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.renter.proto.QueryMyApply;
import com.fennolin.renter.proto.QueryMyApplyResp;
import com.fennolin.renter.proto.RentalTrade;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的申请
 */
public class MyApplyLogic extends BaseLogic implements CmdConst {

    /**
     * Replaced as a whole on each accepted successful response.
     */
    private List<RentalTrade> mRentalTrades = new ArrayList<RentalTrade>();
    private long currReqTime;

    public static MyApplyLogic getInstance() {
        return (MyApplyLogic) LogicManager.getInstance(MyApplyLogic.class);
    }

    /**
     * Returns a copy, so callers changing it do not touch the cache.
     */
    public List<RentalTrade> getRoomApplys() {
        List<RentalTrade> clone = new ArrayList<RentalTrade>(mRentalTrades);
        return clone;
    }

    /**
     * 查询租客申请列表
     */
    public void QueryMyApply() {
        QueryMyApply req = new QueryMyApply(UserLogic.getInstance().getUid());
        // Example: queries at t=100 and t=250 ms; the reply carrying 100 arrives while currReqTime
        // is 250, so it is ignored.
        currReqTime = System.currentTimeMillis();
        serverApi.sendCmd("tenant.myRentalApply", req, Long.valueOf(currReqTime), new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                Packet packet = req.packet;
                String cmd = packet.cmd;
                long retTime = (Long) req.obj;
                if (cmd.equals("tenant.myRentalApply")
                        // 只处理最新请求逻辑
                        && currReqTime == retTime) {
                    onQueryMyApplyResp(req, resp);
                }
            }
        });
    }


    private void onQueryMyApplyResp(Request req, Packet resp) {
        // A null ret counts as success as well as 0.
        boolean success = resp.ret == null || resp.ret == 0;
        if (success) {
            QueryMyApplyResp myApplyResp = serverApi.getResp(resp, QueryMyApplyResp.class);
            this.mRentalTrades = myApplyResp.roomApplys;
            QLog.d(this, myApplyResp.toString());
        }
        // The event fires for both outcomes; on failure the cached list is left as it was.
        UiObserverManager.getInstance().dispatchEvent(resp.cmd, success, resp.error, null);
    }
}
