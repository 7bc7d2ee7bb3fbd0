/*
 * Immutable Wire message wrapping a single nested Msg message as field 1. The annotation gives no
 * datatype because the field is a message type. It is built directly or through Builder, and
 * equality and the cached hash delegate to the Msg.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SendMsg extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1)
    public final Msg msg;

    public SendMsg(Msg msg) {
        this.msg = msg;
    }

    private SendMsg(Builder builder) {
        this(builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendMsg)) return false;
        SendMsg o = (SendMsg) other;
        return equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Uses Msg's own hash. A null msg caches nothing and recomputes to 0 on each call.
            result = msg != null ? msg.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SendMsg> {

        public Msg msg;

        public Builder() {
            super();
        }

        public Builder(SendMsg message) {
            super(message);
            if (message != null) this.msg = message.msg;
        }

        public Builder msg(Msg msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public SendMsg build() {
            return new SendMsg(this);
        }
    }

}
