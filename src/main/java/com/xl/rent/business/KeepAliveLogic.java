/*
 * Sends heartbeats carrying the client clock and uses the replies to sync server time. Each reply
 * body is decoded, parsed as a KeepAlive and passed along with the sent message to
 * ConfigLogic.saveServerTs, which needs both stamps to work out the round trip. A failed heartbeat
 * closes the network connection.
 */
package com.xl.rent.business;

import com.squareup.wire.Wire;
import com.fennolin.common.proto.KeepAlive;
import com.fennolin.common.proto.Packet;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.NetEngine;
import com.xl.rent.net.Request;

public class KeepAliveLogic extends BaseLogic {
    private static KeepAliveLogic sIns;
    /**
     * Built lazily with double-checked locking instead of through LogicManager.
     */
    public static KeepAliveLogic getInstance() {
        if (sIns == null) {
            synchronized (KeepAliveLogic.class) {
                if (sIns == null) {
                    sIns = new KeepAliveLogic();
                }
            }
        }
        return sIns;
    }
    Wire wire = new Wire();
    Runnable keepAlive = new Runnable() {
        @Override
        public void run() {
            // Timestamp in whole seconds, the unit ConfigLogic works in.
            KeepAlive alive = new KeepAlive.Builder()
                    .ts(System.currentTimeMillis() / 1000)
                    .build();
            serverApi.sendCmd("fuse.heatBeat", alive, new INetCallback() {
                @Override
                public void onResp(Request req, Packet resp) {
                    if (resp.ret == 0) {
                        QLog.d(this, "heartbeat success");
                        try {
                            KeepAlive sAlive = wire.parseFrom(SecurityLogic.getInstance().decodeEBody(resp), KeepAlive.class);
                            // req.oriPb is the KeepAlive sent above, so its ts is the send time.
                            ConfigLogic.getInstance().saveServerTs((KeepAlive) req.oriPb, sAlive);
                            QLog.d(this, "client:"+req.oriPb+" server:"+sAlive );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        NetEngine.getInstance().disconnect("hb fail");
                    }
                }
            });
        }
    };

    public void doHB() {
        // Posts one run through ThreadManager with 1000 as the second argument; the runnable does
        // not reschedule itself, so each heartbeat needs another doHB call.
        ThreadManager.getInstance().runOnUiThread(keepAlive, 1000);
    }
}
