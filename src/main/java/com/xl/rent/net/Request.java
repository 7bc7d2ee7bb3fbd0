package com.xl.rent.net;

import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.RetCode;
import com.squareup.wire.Message;

/**
 * One in-flight request: the encoded packet, the plain body, the caller's tag and callback.
 * NetEngine fills queueTs/timeOutRun and schedules the timeout.
 */
public class Request {
    public Packet packet;
    public Message oriPb;
    public Object obj;
    public INetCallback callback;
    /**
     * In milliseconds; ServerApi sets 20000.
     */
    public long timeOut;
    public long queueTs;
    public Runnable timeOutRun;

    /**
     * Local answer for a request that got no response in time: same cmd, uin and seq, ret TIMEOUT.
     */
    public Packet getTimeoutPacket() {
        // The same seq lets the response path treat this packet as the answer to this request. The
        // error text is shown to the user.
        return new Packet.Builder()
                .cmd(packet.cmd)
                .uin(packet.uin)
                .seq(packet.seq)
                .ret(RetCode.TIMEOUT.getValue())
                .error("网络超时，请稍后重试")
                .build();
    }

    public static String dumpPacket(Packet p) {
        if (p == null) {
            return "null";
        }
        // body is -1 when the packet has no body, otherwise its byte count.
        return "cmd:" + p.cmd + " uin:" + p.uin + " seq:" + p.seq + " ret:" + p.ret
                + " error:" + p.error + " body:" + (p.eBody != null ? p.eBody.size() : -1);
    }
}
