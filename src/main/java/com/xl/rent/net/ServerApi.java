/*
 * Turns a cmd name and a Wire message into a Packet and hands it to NetEngine. sendCmd stamps the
 * packet with the user id, a process-wide sequence number, device and app identity and the app
 * service set by initAppService. It then encrypts the body through SecurityLogic and sends a
 * Request carrying the caller's tag and callback. getResp is the reverse step for a response.
 */
package com.xl.rent.net;

import com.fennolin.common.proto.AppPlatform;
import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.RetCode;
import com.squareup.wire.Message;
import com.xl.rent.App;
import com.xl.rent.business.SecurityLogic;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.util.AndroidUtil;

import java.util.concurrent.atomic.AtomicInteger;

import okio.ByteString;

/**
 * Builds a Packet for a cmd and body, queues it on NetEngine and decodes response bodies.
 */
public class ServerApi {
    private static final long TIME_OUT = 20 * 1000;
    /**
     * incrementAndGet makes the first seq 1, and the atomic counter keeps seqs distinct across
     * threads.
     */
    private static final AtomicInteger sSeq = new AtomicInteger(0);
    private static int sAppService = 0;

    public static void initAppService(int appService) {
        sAppService = appService;
    }

    public void sendCmd(String cmd, Message body, INetCallback callback) {
        sendCmd(UserLogic.getInstance().getUid(), cmd, body, null, callback);
    }

    public void sendCmd(String cmd, Message body, Object obj, INetCallback callback) {
        sendCmd(UserLogic.getInstance().getUid(), cmd, body, obj, callback);
    }

    public void sendCmd(long uin, String cmd, Message body, Object obj, INetCallback callback) {
        final Request req = new Request();
        req.oriPb = body;
        req.obj = obj;
        req.callback = callback;
        req.timeOut = TIME_OUT;
        Packet.Builder builder = new Packet.Builder()
                .cmd(cmd)
                .uin(uin)
                .seq(sSeq.incrementAndGet())
                .imei(AndroidUtil.getIMEI(App.getApp()))
                .appName(App.getApp().getPackageName())
                .platform(AppPlatform.Android)
                .useDefaultKey(uin <= 0)
                .appService(sAppService);
        try {
            builder.eBody(ByteString.of(SecurityLogic.getInstance().encodeBody(uin, cmd, body)));
            req.packet = builder.build();
        } catch (Exception e) {
            QLog.d(this, "encode body failed cmd:" + cmd + " " + e);
            req.packet = builder.build();
            final Packet fail = new Packet.Builder(req.packet).ret(RetCode.EXCEPTION.getValue())
                    .error("请求失败").eBody(null).build();
            ThreadManager.getInstance().runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    NetEngine.getInstance().dispatchCallBack(req, fail);
                }
            }, 0);
            return;
        }
        NetEngine.getInstance().sendReq(req);
    }

    /**
     * Decrypts and parses the body of a response; null when it is absent or unreadable.
     */
    public <T extends Message> T getResp(Packet packet, Class<T> cls) {
        try {
            byte[] body = SecurityLogic.getInstance().decodeEBody(packet);
            if (body != null) {
                // When decodeEBody yields nothing the result is null, and decrypt or parse errors
                // are only logged, so callers must check for null.
                return App.getWire().parseFrom(body, cls);
            }
        } catch (Exception e) {
            QLog.d(this, "getResp failed " + Request.dumpPacket(packet) + " " + e);
        }
        return null;
    }
}
