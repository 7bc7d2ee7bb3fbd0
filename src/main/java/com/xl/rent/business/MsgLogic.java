/*
 * Keeps an in-memory and a database copy of received messages in step with the server, using a
 * sequence number. The constructor registers for pushes, restores the last synced seq from user
 * preferences stored as JSON, and schedules loading up to 100 recent messages from the database. A
 * push, or a connect while logged in, triggers pullMsg. onPullResp keeps messages at or above the
 * saved seq, saves them, advances and persists the seq, notifies registered handlers and acks the
 * seq. The messages list is guarded by the inherited lock, and the UI learns of changes through
 * "msg.pull" events.
 */
package com.xl.rent.business;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fennolin.common.proto.GetMsgAck;
import com.fennolin.common.proto.GetMsgReq;
import com.fennolin.common.proto.GetMsgResp;
import com.fennolin.common.proto.Msg;
import com.fennolin.common.proto.MsgBody;
import com.fennolin.common.proto.MsgHead;
import com.fennolin.common.proto.MsgPush;
import com.fennolin.common.proto.MsgSyncFlag;
import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.SendMsg;
import com.fennolin.common.proto.UploadDetail;
import com.xl.rent.entity.Message;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.mgr.UiObserverManager;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.IPushCallback;
import com.xl.rent.net.NetEngine;
import com.xl.rent.net.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MsgLogic extends BaseLogic implements IPushCallback {
    /**
     * Preference key under which msgConfig is stored as JSON.
     */
    private final static String Key_Seq = "key_seq";
    /**
     * Set when a pull request is sent and cleared only in onPullResp; while it is true, pullMsg
     * only logs.
     */
    private boolean isPulling = false;
    /**
     * 消息处理器
     */
    private HashMap<String, IMsgHandler> msgHandlers = new HashMap<>();

    /**
     * Newest first: the database load orders by msg_time desc, and pulled or local messages are
     * inserted at the front.
     */
    private List<Message> messages = new LinkedList<>();

    /**
     * Holds the last synced server seq; it defaults to 0 and is replaced in the constructor from
     * preferences when a saved value exists.
     */
    MsgConfig msgConfig;

    private MsgLogic() {
        // Registering here means pushes start arriving as soon as LogicManager creates the
        // instance.
        NetEngine.getInstance().setPushCallback(this);
        msgConfig = new MsgConfig();
        {
            String p = getUserSp().getString(Key_Seq, "");
            // An empty preference keeps the default seq of 0, and JSON that fails to parse falls
            // back to a fresh config.
            if (!TextUtils.isEmpty(p)) {
                try {
                    MsgConfig configs = new Gson().fromJson(p, MsgConfig.class);
                    this.msgConfig = configs;
                } catch (Exception e) {
                    e.printStackTrace();
                    msgConfig = new MsgConfig();
                }
            }
        }
        // This only schedules the load; loadFromDb itself moves the database read to a worker
        // thread.
        ThreadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadFromDb();
            }
        }, 0);
    }

    public static MsgLogic getInstance() {
        return (MsgLogic) LogicManager.getInstance(MsgLogic.class);
    }

    @Override
    public void onPush(Packet packet) {
        /* 日志上传通知
    cmd = fuse.notifyUploadLog
    request = com.fennolin.common.proto.UploadDetail
    */
        if ("fuse.notifyUploadLog".equals(packet.cmd)) {
            UploadDetail upload = serverApi.getResp(packet, UploadDetail.class);
            QLog.d(this, "upload " + upload);
            LogUploadLogic.getInstance().upLoadUrl = upload.url;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                Date startData = simpleDateFormat.parse(upload.start);
                Date endDate = simpleDateFormat.parse(upload.end);

                LogUploadLogic.getInstance().uploadLog(startData.getTime(), endDate.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Any other push is read as MsgPush. When the server seq is ahead of the local seq, a
            // second pull is scheduled 1000 ms later in addition to the immediate pull below. The
            // isPulling guard lets that delayed pull go out only if the first has already been
            // answered.
            MsgPush msgPush = serverApi.getResp(packet, MsgPush.class);
            if (msgPush != null) {
                QLog.d(this, "onPush " + msgPush.toString());
                if (msgPush.svrSeq > msgConfig.seq) {
                    ThreadManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullMsg();
                        }
                    }, 1000);
                }
            }
            pullMsg();
        }
    }

    @Override
    public void onConnConnect() {
        QLog.d(this, "onConnConnect");
        // Pulls only for a logged-in user; pullMsg checks the uid again.
        if (UserLogic.getInstance().isLogin()) {
            pullMsg();
        }
    }

    @Override
    public void onConnDisconnect() {
        QLog.d(this, "onConnDisconnect");
    }

    /**
     * The first handler registered for a sessionId is kept, and later ones for the same id are
     * ignored until it is unregistered.
     */
    public void registerHandler(String sessionId, IMsgHandler msgHandler) {
        if (!this.msgHandlers.containsKey(sessionId)) {
            this.msgHandlers.put(sessionId, msgHandler);
        }
    }

    public void unrRgisterHandler(String sessionId) {
        if (this.msgHandlers.containsKey(sessionId)) {
            this.msgHandlers.remove(sessionId);
        }
    }

    /**
     * Returns a copy made under the lock, so callers can iterate it while pulls change the list.
     */
    public List<Message> getMessages() {
        List<Message> msgs = null;
        lock.lock();
        msgs = new ArrayList<>(this.messages);
        lock.unlock();
        return msgs;
    }

    private void loadFromDb() {
        ThreadManager.getInstance().runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Reads at most 100 messages, newest first, replaces the whole in-memory list,
                // then dispatches a successful "msg.pull" so the UI reads it again.
                List<Message> msgs = getDb().find(null, Message.class, null, null, null, "msg_time desc", "100");
                lock.lock();
                messages.clear();
                messages.addAll(msgs);
                lock.unlock();
                UiObserverManager.getInstance().dispatchEvent("msg.pull", true, null, null);
            }
        }, 0);
    }

    public void pullMsg() {
        // Three cases: a pull already in flight, no user (uid 0 or below), or a request with
        // cliSeq set to the saved seq and SYNC_BEGIN.
        if (isPulling) {
            QLog.d(this, "pullMsg isPulling");
        } else if (UserLogic.getInstance().getUid() <= 0) {
            QLog.d(this, "pullMsg no login");
        } else {
            isPulling = true;
            GetMsgReq getMsgReq = new GetMsgReq.Builder().cliSeq(this.msgConfig.seq).syncFlag(MsgSyncFlag.SYNC_BEGIN).build();
            serverApi.sendCmd("msg.pull", getMsgReq, new INetCallback() {
                @Override
                public void onResp(Request req, Packet resp) {
                    Packet packet = req.packet;
                    String cmd = packet.cmd;
                    // Only responses whose request cmd is "msg.pull" reach onPullResp.
                    if ("msg.pull".equals(cmd)) {
                        onPullResp(req, resp);
                    }
                }
            });
        }
    }

    /**
     * Wraps head and body into a Msg inside SendMsg and dispatches the result under the request's
     * cmd, with success meaning ret is 0.
     */
    private void sendMsg(MsgHead msgHead, MsgBody msgBody) {
        Msg msg = new Msg.Builder().msgHead(msgHead).msgBody(msgBody).build();
        SendMsg sendMsgReq = new SendMsg.Builder().msg(msg).build();

        serverApi.sendCmd("", sendMsgReq, new INetCallback() {
            @Override
            public void onResp(Request req, Packet resp) {
                Packet packet = req.packet;
                String cmd = packet.cmd;
                QLog.d("msg", "resp.ret:" + resp.ret);
                if (resp.ret != 0) {

                }
                UiObserverManager.getInstance().dispatchEvent(cmd, (resp.ret == 0), resp.error, null);
            }
        });
    }

    private void onPullResp(Request req, Packet resp) {
        Packet packet = req.packet;
        String cmd = packet.cmd;
        // isPulling is cleared first, so a failed or unparsable response still allows the next
        // pull.
        this.isPulling = false;
        if (resp.ret == 0) {
            GetMsgResp getMsgResp = this.serverApi.getResp(resp, GetMsgResp.class);
            if (getMsgResp != null) {
                QLog.d(this, "getMsgResp:" + getMsgResp.toString());
                //保存到本地消息
                //新消息
                if (getMsgResp.srvSeq > this.msgConfig.seq) {
                    // A message is kept only if its seq is at or above the saved seq and not
                    // already seen in this response. Each kept message is inserted at index i, so
                    // the batch sits at the front in response order. Example: saved seq 5 and
                    // response seqs 4, 5, 6, 6 keep 5 and 6, at positions 0 and 1.
                    lock.lock();
                    int i = 0;
                    List<Message> toSave = new ArrayList<>(getMsgResp.msg.size());
                    List<Msg> newMsgList = new ArrayList<>(getMsgResp.msg.size());
                    Map<Long, Msg> msgMap = new HashMap<>();
                    for (Msg msg : getMsgResp.msg) {
                        Message m = new Message();
                        m.fromUin = msg.msgHead.fromUin;
                        m.toUin = msg.msgHead.toUin;
                        m.msg = msg;
                        m.seq = msg.msgHead.msgSeq;
                        m.msgTime = msg.msgHead.msgTime;
                        // The receiving time is the local clock when the response is parsed, not
                        // the server's msgTime.
                        m.receivingTime = System.currentTimeMillis();
                        // The Msg is kept as serialized bytes for storage.
                        m.data = msg.toByteArray();
                        m.msgType = msg.msgHead.msgType;
                        if (m.seq >= this.msgConfig.seq && !msgMap.containsKey(msg.msgHead.msgSeq)) {
                            msgMap.put(msg.msgHead.msgSeq, msg);
                            this.messages.add(i, m);
                            toSave.add(m);
                            newMsgList.add(msg);
                            i++;
                        }
                    }
                    lock.unlock();
                    // The database save runs after the lock is released. Then seq jumps to srvSeq
                    // and is persisted, so the next pull starts from the server's seq whatever was
                    // filtered out.
                    getDb().saveInTx(null, toSave);
                    this.msgConfig.seq = getMsgResp.srvSeq;
                    saveConfig();
                    // Each handler gets the saved entities and the matching raw Msg list in the
                    // same order.
                    for (IMsgHandler handler : this.msgHandlers.values()) {
                        handler.onPullResp(toSave, newMsgList);
                    }
                }
                // The ack is sent for every response that parses, carrying the current seq whether
                // or not it advanced.
                GetMsgAck ack = new GetMsgAck.Builder()
                        .cliSeq(this.msgConfig.seq).build();
                this.serverApi.sendCmd("msg.pullAck", ack, new INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        QLog.d(this, "pull ack resp ret:" + resp.ret);
                    }
                });

                // If getResp yields null on a successful ret, no event is dispatched for this
                // pull.
                UiObserverManager.getInstance().dispatchEvent(cmd, (resp.ret == 0), resp.error, null);
            }


        } else {
            // A non-zero ret is reported as a failed "msg.pull" with the server's error.
            UiObserverManager.getInstance().dispatchEvent(cmd, (resp.ret == 0), resp.error, null);
        }
    }

    /**
     * commit writes the preference synchronously before returning.
     */
    private void saveConfig() {
        this.getUserSp().edit().putString(Key_Seq, new Gson().toJson(this.msgConfig)).commit();
    }

    /**
     * Puts a locally created message at the front and saves it while holding the lock, then
     * dispatches "msg.pull" so the UI refreshes.
     */
    public void onNetStateChange(Message msg) {
        lock.lock();
        messages.add(0, msg);
        List<Message> toSave = new ArrayList<>();
        toSave.add(msg);
        getDb().saveInTx(null, toSave);
        lock.unlock();
        UiObserverManager.getInstance().dispatchEvent("msg.pull", true, null, null);
    }

    /**
     * Serialized with Gson into preferences; the default seq of 0 makes the first pull start from
     * zero.
     */
    static class MsgConfig {
        //同步消息seq，确保消息有序
        public long seq;
    }


}
