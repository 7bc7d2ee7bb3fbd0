/*
 * Receives connection, frame-received, frame-written and error events from DUTransfer.
 */
package com.xl.rent.net;

import com.fennolin.common.proto.Packet;

public interface IDUCallback {
    public void onConnConnect();
    public void onRecvDu(Packet resp);
    public void onWriteDuFin();
    public void onError(Throwable e);
}
