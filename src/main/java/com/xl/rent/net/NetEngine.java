/*
 * Runs request-response traffic over one DUTransfer connection, queuing Requests and matching
 * replies to them by packet seq. sendReq queues a request and arms its timeout; trySendingOne
 * writes the queue head once the connection is idle and moves it into waitForResps, and each
 * onWriteDuFin or onConnConnect sends the next. DUTransfer posts its events to the same worker
 * Handler, and each reply either completes a waiting request, goes to the push callback, or
 * triggers a logout. On a connection error waiting requests are failed or requeued, and a
 * reconnect is scheduled five seconds later.
 */
package com.xl.rent.net;

import android.os.Handler;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.RetCode;
import com.xl.rent.App;
import com.xl.rent.business.UserLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.util.SLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NetEngine implements IDUCallback {
    private static final String PARAM_NET_IP = "param_net_ip";
    private static final String PARAM_NET_Port = "param_net_port";

    public static final String Tag = "NetEngine";
    /**
     * Lazily created with double-checked locking in getInstance.
     */
    static NetEngine sEngine;

    public static NetEngine getInstance() {

        if (sEngine == null) {
            synchronized (NetEngine.class) {
                if (sEngine == null) {
                    sEngine = new NetEngine();
                }
            }
        }
        return sEngine;
    }

    DUTransfer duTransfer;
    IPushCallback pushCallback;
    String serverIp = "192.168.1.168";
    int port = 10001;

    /**
     * Requests not yet handed to the connection, in send order; the synchronized methods guard it
     * with this object's lock.
     */
    List<Request> pendingReqs = new LinkedList<Request>();
    /**
     * When true, requests still waiting at a connection error are requeued instead of failed.
     */
    boolean Auto_Retry = false;
    /**
     * Requests already written, keyed by packet seq, awaiting a reply or timeout.
     */
    Map<Integer, Request> waitForResps = new ConcurrentHashMap<Integer, Request>();
    /**
     * Timeouts, reconnects and sends run on this worker-looper handler, which is also passed to
     * DUTransfer for its callbacks.
     */
    Handler handler = new Handler(ThreadManager.getInstance().getWorkerLooper());
    int mContinueFail = 0;
    SLog log = new SLog("NetworkManager." + getClass().getSimpleName(), true);

    public NetEngine() {

        serverIp = "203.0.113.10";
        port = 11000;
        // An address and port saved by setIp override the built-in defaults.
        serverIp = App.getApp().getSp().getString(PARAM_NET_IP, serverIp);
        port = App.getApp().getSp().getInt(PARAM_NET_Port, port);
        handler.post(reConnect);
    }

    boolean isShutdown = false;
    /**
     * Fires req.timeOut ms after queuing; it removes the request from whichever collection holds
     * it, reports a failure and hands the callback a timeout packet. It does nothing when the
     * request has no callback.
     */
    class TimeoutRunnable implements Runnable {
        Request req;

        public TimeoutRunnable(Request req) {
            this.req = req;
        }

        @Override
        public void run() {
                if(req.callback !=null){
                    Packet resp = req.getTimeoutPacket();
                    log.d("recv " + Request.dumpPacket(resp));
                    synchronized (NetEngine.this) {
                        pendingReqs.remove(req);
                        waitForResps.remove(req.packet.seq);
                    }
                    report(req, resp, false);
                    dispatchCallBack(req, req.getTimeoutPacket());
                }
        }
    }

    /**
     * The old transfer's callback is cleared first, so its onError reaches no one and
     * NetEngine.onError schedules no delayed reconnect; reConnect is posted at once instead.
     */
    public void disconnect(String reason) {
        QLog.d(this, "connect" + reason);
        if (duTransfer != null) {
            if (duTransfer.callback != null) {
                duTransfer.callback = null;
            }
            duTransfer.onError(new RuntimeException(reason));
            duTransfer = null;
        }
        handler.post(reConnect);
    }

    /**
     * An existing transfer is torn down first; disconnect posts another reConnect, but
     * makeDuTransfer removes it, so that extra pass is cancelled.
     */
    Runnable reConnect = new Runnable() {
        @Override
        public void run() {
            if (!isShutdown) {
                log.d("reConnect duTransfer=" + duTransfer);
                if (duTransfer != null) {
                    disconnect("reconnect check");
                }
                makeDuTransfer();
            }
        }
    };

    public String getIp() {
        return App.getApp().getSp().getString(PARAM_NET_IP, serverIp) + ":" + App.getApp().getSp().getInt(PARAM_NET_Port, port);
    }

    /**
     * Accepts "host" or "host:port"; a missing or non-numeric port falls back to 10001, e.g.
     * "host:abc" gives port 10001. The new address is saved, then the current transfer is failed
     * with its callback still attached, so onError schedules a reconnect to the new address after
     * 5000 ms.
     */
    public void setIp(String ip) {
        if (!TextUtils.isEmpty(ip) && !ip.equals(serverIp)) {
            String[] adds = ip.split(":");
            serverIp = adds[0];
            port = 10001;
            if (adds.length == 2) {
                try {
                    port = Integer.parseInt(adds[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    port = 10001;
                }
            }
            App.getApp().getSp().edit().putString(PARAM_NET_IP, serverIp).commit();
            App.getApp().getSp().edit().putInt(PARAM_NET_Port, port).commit();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (duTransfer != null)
                        duTransfer.onError(new RuntimeException("set net ip " + serverIp + " port:" + port));
                }
            });
        }
    }

    public void setPushCallback(IPushCallback pushCallback) {
        this.pushCallback = pushCallback;
    }

    void dumpState(String message) {
        log.d(message + " pending:" + pendingReqs.size() + " waitForResps:" + waitForResps.size());

    }

    public synchronized void clearAllReqs() {
        pendingReqs.clear();
        waitForResps.clear();
        // This also cancels every queued timeout and reconnect, so cleared requests get no
        // callback; disconnect then posts a fresh reconnect.
        handler.removeCallbacksAndMessages(null);
        disconnect("clearAllReqs");
    }

    public synchronized void sendReq(Request req) {
        sendReq(req, false);
    }

    /**
     * The timeout is armed at queue time, so time spent waiting in pendingReqs counts toward
     * req.timeOut. addToFirst puts the request at the head so it is sent next.
     */
    public synchronized void sendReq(Request req, boolean addToFirst) {
        if (req != null) {
            mContinueFail = 0;
            req.queueTs = System.currentTimeMillis();
            if (addToFirst) {
                pendingReqs.add(0, req);
            } else
                pendingReqs.add(req);
            setTimeout(req);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    trySendingOne();
                }
            });

        }

    }



    void setTimeout(Request req) {

        Runnable timeout = new TimeoutRunnable(req);
        req.timeOutRun = timeout;
        handler.postDelayed(timeout, req.timeOut);

    }

    /**
     * Without a connection it replaces any scheduled reconnect, including the 5000 ms delayed one,
     * with an immediate one. With a connection only the head is tried; if send returns false
     * because a frame is still being written, the request stays queued until onWriteDuFin calls
     * this again.
     */
    synchronized void trySendingOne() {
        log.d("trySendingOne " + duTransfer + " callback:" + (duTransfer != null ? duTransfer.callback : null) + " pendingSize:" + pendingReqs.size());
        if (pendingReqs.size() > 0) {
            if (duTransfer == null) {
                handler.removeCallbacks(reConnect);
                handler.post(reConnect);
            } else {
                Request req = pendingReqs.get(0);
                if (duTransfer != null && duTransfer.send(req.packet)) {
                    pendingReqs.remove(0);
                    log.d("send " + req + " body:" + (req.oriPb != null ? req.oriPb.toString() : "null"));
                    waitForResps.put(req.packet.seq, req);
                }
            }
        }
    }

    @Override
    public void onConnConnect() {
        QLog.d(this, "onConnConnect");
        trySendingOne();
        if(pushCallback!=null)
            pushCallback.onConnConnect();

    }

    @Override
    public void onRecvDu(Packet resp) {
        mContinueFail = 0;
        dispatchResp(resp);
    }

    void dispatchResp(Packet resp) {

        long start=System.currentTimeMillis();
        log.d("recv " + Request.dumpPacket(resp));
        try{
        // Push packets and session errors are not matched to any request; a request whose reply
        // carries ERROR_NO_SESSION is left to its timeout.
        if (resp.ret != null) {
            if (resp.ret == RetCode.PUSH_MSG.getValue()) {
                if (this.pushCallback != null) {
                    pushCallback.onPush(resp);
                }
                return;
            } else if (resp.ret == RetCode.ERROR_NO_SESSION.getValue()) {

                UserLogic.getInstance().logoutAndStart("kick");
                return;
            }
        }
            // A reply with no waiting entry, for example one whose request already timed out, is
            // only logged.
            if (waitForResps.containsKey(resp.seq)) {
                Request req = waitForResps.remove(resp.seq);
                if (req.callback != null) {
                    handler.removeCallbacks(req.timeOutRun);
                    report(req, resp, true);
                    dispatchCallBack(req, resp);
                }
            } else {
                log.d("error req not found for resp " + Request.dumpPacket(resp));
            }
        }catch (Exception e){
            long cost=System.currentTimeMillis()-start;
            log.d("proc exception " + Request.dumpPacket(resp)+ " cost "+cost,e);
        }finally {
            long cost=System.currentTimeMillis()-start;
            log.d("proc " + Request.dumpPacket(resp)+ " cost "+cost);
        }

    }

    /**
     * Sends two analytics events, each valued with the ms since queuing: req_feedback carrying the
     * cmd, and one named after the cmd with dots replaced by underscores, e.g. a.b becomes a_b.
     * Failures add the ret code.
     */
    private void report(Request req, Packet resp, boolean success) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cmd", resp.cmd);
        params.put("result", success ? "T" : "F");
        if (!success) {
            params.put("error_code", "" + resp.ret);
        }
        MobclickAgent.onEventValue(App.getApp(), "req_feedback", params, (int) (System.currentTimeMillis() - req.queueTs));

        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("result", success ? "T" : "F");
        if (!success) {
            params2.put("error_code", "" + resp.ret);
        }
        MobclickAgent.onEventValue(App.getApp(), resp.cmd.replace(".", "_"), params2, (int) (System.currentTimeMillis() - req.queueTs));
    }

    @Override
    public void onWriteDuFin() {
        mContinueFail = 0;
        trySendingOne();
    }

    /**
     * When a transfer is attached it is detached and the maps are reset; the reconnect is then
     * rescheduled to 5000 ms from now, replacing any earlier one, and the push callback hears of
     * the disconnect.
     */
    @Override
    public void onError(Throwable e) {
        if (duTransfer != null) {
            duTransfer.callback = null;
            duTransfer = null;
            resetMap();
        }
        handler.removeCallbacks(reConnect);
        handler.postDelayed(reConnect, 5000);
        log.d("onError " + duTransfer + " callback:" + (duTransfer != null ? duTransfer.callback : null), e);
        if(pushCallback!=null)
            pushCallback.onConnDisconnect();
    }

    /**
     * Removes queued reconnects before starting, so each pass creates one DUTransfer; it connects
     * on its own thread and reports back through onConnConnect or onError.
     */
    synchronized void makeDuTransfer() {
        handler.removeCallbacks(reConnect);
        duTransfer = new DUTransfer(serverIp, port, this, handler);
        log.d("makeDuTransfer " + duTransfer + " callback:" + (duTransfer != null ? duTransfer.callback : null));
    }

    synchronized void resetMap() {
        log.d("resetMap");

        // Without retry, each waiting request's timeout is cancelled and run at once, failing it
        // with a timeout packet; ConcurrentHashMap lets the runnable remove the entry during this
        // iteration.
        if (!Auto_Retry) {
            Set<Map.Entry<Integer, Request>> set = waitForResps.entrySet();
            for (Map.Entry<Integer, Request> entry : set) {
                Request request = entry.getValue();
                handler.removeCallbacks(request.timeOutRun);
                request.timeOutRun.run();
            }
            waitForResps.clear();
        } else {//重发
            pendingReqs.addAll(waitForResps.values());
            waitForResps.clear();
            Collections.sort(pendingReqs, new Comparator<Request>() {//按照顺序发出
                        @Override
                        public int compare(Request lhs, Request rhs) {
                            return lhs.packet.seq < rhs.packet.seq ? -1 : (lhs.packet.seq == rhs.packet.seq) ? 0 : 1;
                        }
                    }
            );
        }


    }

    /**
     * INetUiThreadCallBack subclasses are posted to the UI thread; any other callback runs on the
     * calling thread, normally the worker handler.
     */
    public void dispatchCallBack(final Request req,final Packet resp){
        if (req.callback != null) {
            if (req.callback instanceof INetUiThreadCallBack) {
                ThreadManager.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        req.callback.onResp(req, resp);
                    }
                }, 0);
            } else {
                req.callback.onResp(req, resp);
            }
        }
    }
    /**
     * Setting isShutdown makes reConnect do nothing; removing all handler work cancels pending
     * timeouts, so outstanding requests get no callback.
     */
    public void shutdown() {
        isShutdown = true;
        pendingReqs.clear();
        waitForResps.clear();
        handler.removeCallbacksAndMessages(null);
        if (duTransfer != null) {
            if (duTransfer.callback != null) {
                duTransfer.callback = null;
            }
            duTransfer.onError(new RuntimeException("shutdown"));
            duTransfer = null;
        }
    }

    /**
     * Clears the shutdown flag and schedules a new connection.
     */
    public void start() {
        isShutdown = false;
        handler.post(reConnect);
    }

}
