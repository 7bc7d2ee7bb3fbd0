package com.xl.im.utils;

import com.tencent.TIMMessage;

/**
 * One row of the recent conversations: the peer (user id, or group id for a group), its display
 * nick, the unread count and the last message.
 */
public class RecentEntity {
    /**
     * The conversation peer: a user id string for one-to-one rows, the group id for group rows. It
     * is passed on as "userName" or "groupID".
     */
    private final String name;
    /**
     * Null for one-to-one rows and for groups missing from the cache.
     */
    private final String nick;
    /**
     * The unread count when the row was built.
     */
    private final int count;
    private final boolean isGroupMsg;
    private final TIMMessage message;

    public RecentEntity(String name, String nick, int count, boolean isGroupMsg, TIMMessage message) {
        this.name = name;
        this.nick = nick;
        this.count = count;
        this.isGroupMsg = isGroupMsg;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public int getCount() {
        return count;
    }

    public boolean getIsGroupMsg() {
        return isGroupMsg;
    }

    public TIMMessage getMessage() {
        return message;
    }
}
