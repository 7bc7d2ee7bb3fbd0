package com.xl.rent.net;

import com.fennolin.common.proto.Packet;
import com.xl.rent.business.MsgLogic;

/**
 * Process-wide network bootstrap: starts the NetEngine connection and routes connection events
 * and pushes to the current MsgLogic.
 */
public class NetworkManager {
    private static NetworkManager sIns;

    public static NetworkManager getInstance() {
        if (sIns == null) {
            synchronized (NetworkManager.class) {
                if (sIns == null) {
                    sIns = new NetworkManager();
                }
            }
        }
        return sIns;
    }

    /**
     * The callback is set once. Each event goes to MsgLogic.getInstance() as it is at that moment,
     * so the first getInstance call is what starts networking.
     */
    private NetworkManager() {
        // Creating the engine posts its first connect.
        NetEngine.getInstance().setPushCallback(new IPushCallback() {
            @Override
            public void onConnConnect() {
                MsgLogic.getInstance().onConnConnect();
            }

            @Override
            public void onConnDisconnect() {
                MsgLogic.getInstance().onConnDisconnect();
            }

            @Override
            public void onPush(Packet resp) {
                MsgLogic.getInstance().onPush(resp);
            }
        });
    }
}
