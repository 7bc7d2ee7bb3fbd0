/*
 * Marks a response callback that NetEngine delivers on the UI thread.
 */
package com.xl.rent.net;

import com.fennolin.common.proto.Packet;

public  abstract class INetUiThreadCallBack implements INetCallback {
    @Override
    public abstract void onResp(final Request req, final Packet resp);
}
