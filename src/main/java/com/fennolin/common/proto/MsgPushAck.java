/*
 * Acknowledges a pushed item by carrying back a single server sequence number, matching MsgPush's
 * svrSeq in name and wire type. Built by the constructor or Builder, it compares and hashes on
 * that one field.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 接收响应消息SVRSeq
 */
public final class MsgPushAck extends Message {

    /**
     * Not applied by the constructors; a null svrSeq stays null.
     */
    public static final Long DEFAULT_SVRSEQ = 0L;

    private static final long serialVersionUID = 0L;

    /**
     * 消息接收者ack
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long svrSeq;

    public MsgPushAck(Long svrSeq) {
        this.svrSeq = svrSeq;
    }

    private MsgPushAck(Builder builder) {
        this(builder.svrSeq);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MsgPushAck)) {
            return false;
        }
        MsgPushAck o = (MsgPushAck) other;
        return equals(svrSeq, o.svrSeq);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Long.hashCode folds the high and low halves, so svrSeq 5 hashes to 5, while svrSeq 0
            // or null give 0 and are recomputed on each call.
            result = svrSeq != null ? svrSeq.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MsgPushAck> {

        public Long svrSeq;

        public Builder() {
        }

        public Builder(MsgPushAck message) {
            super(message);
            if (message == null) return;
            this.svrSeq = message.svrSeq;
        }

        /**
         * 消息接收者ack
         */
        public Builder svrSeq(Long svrSeq) {
            this.svrSeq = svrSeq;
            return this;
        }

        @Override
        public MsgPushAck build() {
            return new MsgPushAck(this);
        }
    }

}
