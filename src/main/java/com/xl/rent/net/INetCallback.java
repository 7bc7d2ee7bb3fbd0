/*
 * Callback that receives the response Packet matched to a sent Request.
 */
package com.xl.rent.net;

import com.fennolin.common.proto.Packet;

public interface INetCallback {
    public void onResp(Request req, Packet resp);
}
