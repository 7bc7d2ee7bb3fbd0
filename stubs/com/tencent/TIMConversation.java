// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** One user's conversation with a peer (C2C: the other identifier, Group: the group id). */
public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread = 0;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public long getUnreadMessageNum() {
        synchronized (IMServer.class) {
            return unread;
        }
    }

    /** Marks every message of this conversation read. */
    public void setReadMessage() {
        synchronized (IMServer.class) {
            unread = 0;
        }
    }

    /** The newest count messages, newest first (empty when none). */
    public List<TIMMessage> getLastMsgs(long count) {
        synchronized (IMServer.class) {
            List<TIMMessage> out = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0 && out.size() < count; i--) {
                out.add(messages.get(i));
            }
            return out;
        }
    }

    void append(TIMMessage msg, boolean countUnread) {
        messages.add(msg);
        if (countUnread) unread++;
    }

    /**
     * Sends msg from the conversation's owner: C2C to the peer, Group to every other member whose
     * receive option is not NotReceive. Errors: 6014 owner not logged in, 6011 no peer, 10010 no
     * such group, 10007 sender not a member.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        synchronized (IMServer.class) {
            if (owner == null || !IMServer.online(owner)) {
                IMServer.fail(cb, IMServer.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (msg == null || msg.getElementCount() == 0) {
                IMServer.fail(cb, IMServer.ERR_INVALID_PARAM, "empty message");
                return;
            }
            List<String> recipients = new ArrayList<>();
            if (type == TIMConversationType.C2C) {
                if (peer == null || peer.length() == 0) {
                    IMServer.fail(cb, IMServer.ERR_INVALID_RECEIVER, "invalid receiver");
                    return;
                }
                if (!peer.equals(owner)) recipients.add(peer);
            } else if (type == TIMConversationType.Group) {
                IMServer.Group g = IMServer.groups.get(peer);
                if (g == null) {
                    IMServer.fail(cb, IMServer.ERR_GROUP_NOT_FOUND, "group not found");
                    return;
                }
                if (g.role(owner) == null) {
                    IMServer.fail(cb, IMServer.ERR_NO_PERMISSION, "not a group member");
                    return;
                }
                for (String m : g.members.keySet()) {
                    if (!m.equals(owner) && g.recvOpts.get(m) != TIMGroupReceiveMessageOpt.NotReceive) {
                        recipients.add(m);
                    }
                }
            } else {
                IMServer.fail(cb, IMServer.ERR_INVALID_RECEIVER, "invalid conversation");
                return;
            }
            msg.stamp(this, owner);
            append(msg, false);
            for (String r : recipients) {
                IMServer.deliver(r, type, type == TIMConversationType.C2C ? owner : peer, msg, owner, true);
            }
            IMServer.ok(cb, msg);
        }
    }
}
