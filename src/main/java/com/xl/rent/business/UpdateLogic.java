/*
 * Asks the server for upgrade information and caches the parsed reply. UI observers are then told
 * of the outcome under the command name. getUpgradeInfo returns the last successful reply, or null
 * before any success.
 */
package com.xl.rent.business;

import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.UpgradeInfo;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;

public class UpdateLogic extends BaseLogic implements CmdConst {

    private UpgradeInfo upgradeInfo;

    public static UpdateLogic getInstance() {
        return (UpdateLogic) LogicManager.getInstance(UpdateLogic.class);
    }

    public void checkUpdate() {
        serverApi.sendCmd("updatelogic.checkUpdate", null, null,
                new INetCallback() {

                    // Handles the reply only when the sent packet's command is the update check.
                    @Override
                    public void onResp(Request req, Packet resp) {
                        Packet packet = req.packet;
                        if (packet.cmd.equals("updatelogic.checkUpdate"))
                            onCheckUpdateResp(req, resp);
                    }
                });
    }

    /**
     * When ret is nonzero, the previously cached info is kept. Observers are notified either way,
     * with ret == 0 as the success flag and the server's error.
     */
    public void onCheckUpdateResp(Request req, Packet resp) {
        if (resp.ret == 0) {
            upgradeInfo = serverApi.getResp(resp, UpgradeInfo.class);
            QLog.d(this, "resp " + upgradeInfo);
        }
        UiObserverManager.getInstance().dispatchEvent(req.packet.cmd,
                resp.ret == 0, resp.error, null);
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

}
