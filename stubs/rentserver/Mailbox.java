// Replacement for the app's backend server (not available): per-user message mailboxes for
// msg.pull / msg.pullAck and the msg.push notice sent when a message arrives (server.md §3.8, §4).
package rentserver;

import com.fennolin.common.proto.GetMsgAck;
import com.fennolin.common.proto.GetMsgAckResp;
import com.fennolin.common.proto.GetMsgReq;
import com.fennolin.common.proto.GetMsgResp;
import com.fennolin.common.proto.MSG_TYPE;
import com.fennolin.common.proto.Msg;
import com.fennolin.common.proto.MsgBody;
import com.fennolin.common.proto.MsgHead;
import com.fennolin.common.proto.MsgPush;
import com.fennolin.common.proto.MsgSyncFlag;
import com.fennolin.renter.proto.PersonalUser;
import com.fennolin.renter.proto.TipsGroup;
import com.fennolin.renter.proto.TipsType;
import com.fennolin.renter.proto.TradeTips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okio.ByteString;

import static rentserver.RentServer.now;

class Mailbox {
    private final RentServer s;
    private final Map<Long, List<Msg>> boxes = new HashMap<Long, List<Msg>>();
    private final Map<Long, Long> lastSeq = new HashMap<Long, Long>();

    Mailbox(RentServer s) {
        this.s = s;
    }

    void register() {
        s.on("msg.pull", false, c -> {
            long cliSeq = value(c.req(GetMsgReq.class).cliSeq);
            List<Msg> out = new ArrayList<Msg>();
            for (Msg m : box(c.uin)) {
                if (m.msgHead.msgSeq > cliSeq) {
                    out.add(m);
                }
            }
            return new GetMsgResp.Builder().srvSeq(value(lastSeq.get(c.uin))).syncFlag(MsgSyncFlag.SYNC_END)
                    .msg(out).build();
        });
        s.on("msg.pullAck", false, c -> {
            long acked = value(c.req(GetMsgAck.class).cliSeq);
            for (Iterator<Msg> it = box(c.uin).iterator(); it.hasNext(); ) {
                if (it.next().msgHead.msgSeq <= acked) {
                    it.remove();
                }
            }
            return new GetMsgAckResp.Builder().build();
        });
    }

    /** Queues a TradeTips message (type 4) for `to` and tells its connections to pull. */
    void tradeTips(long to, long from, TipsType type, TipsGroup group, long detailId, long askId, long roomId,
                   String text) {
        PersonalUser sender = s.accounts.user(from);
        TradeTips tips = new TradeTips.Builder().toUin(to).fromUin(from).fromName(sender.nickName)
                .fromIocn(sender.icon).tipsType(type.getValue()).tipsText(sender.nickName + text).detailId(detailId)
                .tipsGroup(group.getValue()).askId(askId).rentalRoomId(roomId).build();
        put(to, from, MSG_TYPE.MSG_TYPE_TradeTips.getValue(), Proto.bytes(tips));
    }

    void put(long to, long from, int msgType, byte[] context) {
        // Seeded from the clock so a client's stored seq stays below new messages after a restart.
        long seq = Math.max(value(lastSeq.get(to)) + 1, now());
        lastSeq.put(to, seq);
        MsgHead head = new MsgHead.Builder().msgSeq(seq).fromUin(from).toUin(to).msgType(msgType).msgTime(now()).build();
        box(to).add(new Msg.Builder().msgHead(head).msgBody(new MsgBody.Builder().context(ByteString.of(context)).build())
                .build());
        s.push(to, "msg.push", new MsgPush.Builder().svrSeq(seq).type(msgType).build());
    }

    private List<Msg> box(long uin) {
        if (!boxes.containsKey(uin)) {
            boxes.put(uin, new ArrayList<Msg>());
        }
        return boxes.get(uin);
    }

    private static long value(Long v) {
        return v == null ? 0 : v;
    }
}
