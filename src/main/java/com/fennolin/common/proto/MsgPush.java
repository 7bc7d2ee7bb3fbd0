/*
 * Describes one pushed item by a server sequence number and a type code, as an immutable Wire
 * message built by the constructor or Builder. MsgPushAck has a field of the same name and wire
 * type, so the two must agree on what svrSeq means. Equality and the cached hash use both fields.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 接收消息package
 */
public final class MsgPush extends Message {

    /**
     * Zero defaults that the constructors never substitute; an unset svrSeq or type stays null.
     */
    public static final Long DEFAULT_SVRSEQ = 0L;
    public static final Integer DEFAULT_TYPE = 0;

    private static final long serialVersionUID = 0L;

    /**
     * 消息唯一ID
     */

    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long svrSeq;

    /**
     * 包类型
     */

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;

    /**
     * svrSeq is UINT64 on the wire but a signed Long here, so values past Long.MAX_VALUE come back
     * negative; type is a signed INT32.
     */
    public MsgPush(Long svrSeq, Integer type) {
        this.svrSeq = svrSeq;
        this.type = type;
    }

    private MsgPush(Builder builder) {
        this(builder.svrSeq, builder.type);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MsgPush)) {
            return false;
        }
        MsgPush o = (MsgPush) other;
        return equals(svrSeq, o.svrSeq)
                && equals(type, o.type);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // For svrSeq 3 and type 1 the result is 3*37+1 = 112.
            result = svrSeq != null ? svrSeq.hashCode() : 0;
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MsgPush> {

        public Long svrSeq;

        public Integer type;

        public Builder() {

        }

        public Builder(MsgPush message) {
            super(message);
            if (message == null) return;
            this.svrSeq = message.svrSeq;
            this.type = message.type;
        }

        /**
         * 消息唯一ID
         */
        public Builder svrSeq(Long svrSeq) {
            this.svrSeq = svrSeq;
            return this;
        }

        /**
         * 包类型
         */
        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public MsgPush build() {
            return new MsgPush(this);
        }
    }

}
