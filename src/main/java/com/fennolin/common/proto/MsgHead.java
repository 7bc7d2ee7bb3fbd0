/*
 * Carries the routing and ordering fields of a message: sequence number, sender and receiver uin,
 * type code and send time, all optional. It is built with the constructor or Builder, and Msg
 * holds it beside the body. Equality and the cached hash take in all five fields in declaration
 * order.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 消息头
 */
public final class MsgHead extends Message {

    /**
     * All defaults are zero; none is applied by the constructors, so unset fields read as null and
     * callers decide whether null means zero.
     */
    public static final Long DEFAULT_MSGSEQ = 0L;
    public static final Long DEFAULT_FROMUIN = 0L;
    public static final Long DEFAULT_TOUIN = 0L;
    public static final Integer DEFAULT_MSGTYPE = 0;
    public static final Long DEFAULT_MSGTIME = 0L;

    private static final long serialVersionUID = 0L;

    /**
     * 消息seq
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long msgSeq;

    /**
     * 消息发送者uin
     */
    @ProtoField(tag = 2, type = Message.Datatype.UINT64)
    public final Long fromUin;

    /**
     * 消息接收者uin
     */
    @ProtoField(tag = 3, type = Message.Datatype.UINT64)
    public final Long toUin;

    /**
     * 消息类型
     */
    @ProtoField(tag = 4, type = Message.Datatype.UINT32)
    public final Integer msgType;

    /**
     * 发送时间
     */
    @ProtoField(tag = 5, type = Message.Datatype.UINT64)
    public final Long msgTime;

    /**
     * The UINT64 fields are held in a signed Long, so a wire value above Long.MAX_VALUE reads back
     * negative; the same holds for msgType above Integer.MAX_VALUE as UINT32.
     */
    public MsgHead(Long msgSeq, Long fromUin, Long toUin, Integer msgType, Long msgTime) {
        this.msgSeq = msgSeq;
        this.fromUin = fromUin;
        this.toUin = toUin;
        this.msgType = msgType;
        this.msgTime = msgTime;
    }

    private MsgHead(Builder builder) {
        this(builder.msgSeq, builder.fromUin, builder.toUin, builder.msgType, builder.msgTime);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MsgHead)) {
            return false;
        }
        MsgHead o = (MsgHead) other;
        return equals(msgSeq, o.msgSeq)
                && equals(fromUin, o.fromUin)
                && equals(toUin, o.toUin)
                && equals(msgType, o.msgType)
                && equals(msgTime, o.msgTime);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: msgSeq 1, fromUin 2 and the rest null give 1, then 1*37+2 = 39, then 1443,
            // 53391 and 1975467; int overflow on larger values simply wraps.
            result = msgSeq != null ? msgSeq.hashCode() : 0;
            result = result * 37 + (fromUin != null ? fromUin.hashCode() : 0);
            result = result * 37 + (toUin != null ? toUin.hashCode() : 0);
            result = result * 37 + (msgType != null ? msgType.hashCode() : 0);
            result = result * 37 + (msgTime != null ? msgTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MsgHead> {

        public Long msgSeq;
        public Long fromUin;
        public Long toUin;
        public Integer msgType;
        public Long msgTime;

        public Builder() {
        }

        /**
         * Copies all five values so one field, such as msgSeq, can be changed before building a
         * new header; a null message gives an empty builder.
         */
        public Builder(MsgHead message) {
            super(message);
            if (message == null) return;
            this.msgSeq = message.msgSeq;
            this.fromUin = message.fromUin;
            this.toUin = message.toUin;
            this.msgType = message.msgType;
            this.msgTime = message.msgTime;
        }

        /**
         * 消息seq
         */
        public Builder msgSeq(Long msgSeq) {
            this.msgSeq = msgSeq;
            return this;
        }

        /**
         * 消息发送者uin
         */
        public Builder fromUin(Long fromUin) {
            this.fromUin = fromUin;
            return this;
        }

        /**
         * 消息接收者uin
         */
        public Builder toUin(Long toUin) {
            this.toUin = toUin;
            return this;
        }

        /**
         * 消息类型
         */
        public Builder msgType(Integer msgType) {
            // Any integer is accepted, not only the values listed in MSG_TYPE; nothing here checks
            // the range.
            this.msgType = msgType;
            return this;
        }

        /**
         * 发送时间
         */
        public Builder msgTime(Long msgTime) {
            this.msgTime = msgTime;
            return this;
        }

        @Override
        public MsgHead build() {
            return new MsgHead(this);
        }
    }

}
