/*
 * Receives connection up/down events and server-pushed packets outside request-response matching.
 */
package com.xl.rent.net;

import com.fennolin.common.proto.Packet;

public interface IPushCallback {
    void onConnConnect();
    void onConnDisconnect();
    void onPush(Packet resp);

}
