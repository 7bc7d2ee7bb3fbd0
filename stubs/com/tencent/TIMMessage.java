// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps elements, conversation, sender and send seconds in memory; stamp marks it sent now, and
 * copyFor copies it, sharing element objects and send time.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender = "";
    private boolean self = true;
    private long timestamp = System.currentTimeMillis() / 1000;

    public TIMMessage() {
    }

    /** @return 0 when added, 1 for a null element */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** seconds since the epoch: when the message was sent */
    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    void stamp(TIMConversation c, String sender) {
        this.conversation = c;
        this.sender = sender;
        this.self = true;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    TIMMessage copyFor(TIMConversation c, String sender, boolean self) {
        TIMMessage m = new TIMMessage();
        m.elements.addAll(elements);
        m.conversation = c;
        m.sender = sender;
        m.self = self;
        m.timestamp = timestamp;
        return m;
    }
}
