/*
 * Pairs a header and a body into one immutable Wire message, built either through the constructor
 * or through Builder. Both parts are nested messages, so equality and the hash rely on the
 * header's and body's own equals and hashCode results.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Msg extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * 消息头
     */
    @ProtoField(tag = 1)
    public final MsgHead msgHead;

    /**
     * 消息体
     */
    @ProtoField(tag = 2)
    public final MsgBody msgBody;

    public Msg(MsgHead msgHead, MsgBody msgBody) {
        this.msgHead = msgHead;
        this.msgBody = msgBody;
    }

    private Msg(Builder builder) {
        this(builder.msgHead, builder.msgBody);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Msg)) {
            return false;
        }
        Msg o = (Msg) other;
        // Two Msg objects are equal only when the headers are equal and the bodies are equal.
        return equals(msgHead, o.msgHead)
                && equals(msgBody, o.msgBody);
    }

    @Override
    public int hashCode() {
        // Cached like the other messages: with a null header and a body hash h, the result is 0*37
        // + h = h; a result of 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = msgHead != null ? msgHead.hashCode() : 0;
            result = result * 37 + (msgBody != null ? msgBody.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Msg> {
        public MsgHead msgHead;
        public MsgBody msgBody;

        public Builder() {

        }

        /**
         * A null message yields an empty builder; otherwise the header and body references are
         * shared with the source, and both types hold only final fields.
         */
        public Builder(Msg message) {
            super(message);
            if (message == null) return;
            this.msgHead = message.msgHead;
            this.msgBody = message.msgBody;
        }

        /**
         * 消息头
         */
        public Builder msgHead(MsgHead msgHead) {
            this.msgHead = msgHead;
            return this;
        }

        /**
         * 消息体
         */
        public Builder msgBody(MsgBody msgBody) {
            this.msgBody = msgBody;
            return this;
        }

        @Override
        public Msg build() {
            return new Msg(this);
        }
    }

}
