// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The "server" of the stand-in: one static, in-memory store shared by every TIMManager session of
 * the process. It holds the groups (owner, members with role and receive option, name) and, per
 * identifier, that user's conversations. A message is stored in the sender's conversation and in a
 * copy of it in each recipient's conversation, and is handed to the TIMMessageListeners of every
 * session logged in as a recipient. Every answer and delivery is posted to the main Looper, like
 * the real SDK's callbacks. Guarded by its own class lock.
 */
final class IMServer {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_RECEIVER = 6011;
    static final int ERR_INVALID_PARAM = 6017;
    static final int ERR_NO_PERMISSION = 10007;
    static final int ERR_OWNER_CANNOT_QUIT = 10009;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;

    static final class Group {
        String id, type, name, owner;
        String introduction = "", notification = "";
        final Map<String, TIMGroupMemberRoleType> members = new LinkedHashMap<>();
        final Map<String, TIMGroupReceiveMessageOpt> recvOpts = new LinkedHashMap<>();

        TIMGroupMemberRoleType role(String user) {
            return members.get(user);
        }

        boolean canManage(String user) {
            TIMGroupMemberRoleType r = members.get(user);
            return r == TIMGroupMemberRoleType.Owner || r == TIMGroupMemberRoleType.Admin;
        }

        void add(String user, TIMGroupMemberRoleType role) {
            members.put(user, role);
            recvOpts.put(user, TIMGroupReceiveMessageOpt.ReceiveAndNotify);
        }

        void remove(String user) {
            members.remove(user);
            recvOpts.remove(user);
        }
    }

    /**
     * Held only in memory: all groups and messages are lost when the process ends, unlike the real
     * service.
     */
    static final Map<String, Group> groups = new LinkedHashMap<>();
    /** identifier -> (type + "/" + peer) -> that user's conversation, in creation order */
    private static final Map<String, Map<String, TIMConversation>> conversations = new LinkedHashMap<>();
    /** every TIMManager that is logged in (several identifiers may be online in one process) */
    static final List<TIMManager> sessions = new ArrayList<>();
    private static int groupSeq = 0;

    private IMServer() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void fail(final TIMCallBack cb, final int code, final String desc) {
        if (cb != null) post(new Runnable() {
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    static void ok(final TIMCallBack cb) {
        if (cb != null) post(new Runnable() {
            public void run() {
                cb.onSuccess();
            }
        });
    }

    static <T> void fail(final TIMValueCallBack<T> cb, final int code, final String desc) {
        if (cb != null) post(new Runnable() {
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    static <T> void ok(final TIMValueCallBack<T> cb, final T value) {
        if (cb != null) post(new Runnable() {
            public void run() {
                cb.onSuccess(value);
            }
        });
    }

    static synchronized String newGroupId() {
        String id;
        do {
            id = "@TGS#" + (++groupSeq + 1000);
        } while (groups.containsKey(id));
        return id;
    }

    /** The conversation of owner with (type, peer); created on first use. */
    static synchronized TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> mine = conversations.get(owner);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            conversations.put(owner, mine);
        }
        String key = type + "/" + peer;
        TIMConversation c = mine.get(key);
        if (c == null) {
            c = new TIMConversation(owner, type, peer);
            mine.put(key, c);
        }
        return c;
    }

    static synchronized List<TIMConversation> conversations(String owner) {
        Map<String, TIMConversation> mine = owner == null ? null : conversations.get(owner);
        return mine == null ? Collections.<TIMConversation>emptyList() : new ArrayList<>(mine.values());
    }

    static synchronized boolean online(String identifier) {
        for (TIMManager m : sessions) {
            if (identifier != null && identifier.equals(m.identifier)) return true;
        }
        return false;
    }

    /**
     * Stores a copy of msg (sent by sender into a conversation of type/peer) in the recipient's
     * conversation and delivers it to the recipient's online sessions.
     */
    static synchronized void deliver(String recipient, TIMConversationType type, String peer, TIMMessage msg,
                                     String sender, boolean countUnread) {
        TIMConversation c = conversation(recipient, type, peer);
        final TIMMessage copy = msg.copyFor(c, sender, sender.equals(recipient));
        c.append(copy, countUnread && !sender.equals(recipient));
        for (TIMManager m : sessions) {
            if (recipient.equals(m.identifier)) {
                m.dispatch(copy);
            }
        }
    }

    /** Posts a group tips message to the given users' group conversations (no unread count). */
    static synchronized void tips(Group g, TIMGroupTipsType tipsType, String opUser, List<String> to) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMGroupTipsElem(tipsType, g.name, opUser));
        for (String user : to) {
            deliver(user, TIMConversationType.Group, g.id, msg, opUser, false);
        }
    }
}
