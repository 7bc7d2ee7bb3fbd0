/*
 * Wraps one opaque byte payload as an immutable Wire message; what the bytes encode is decided by
 * whoever builds and reads it, not here. Builder and constructor both just store the ByteString
 * reference.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class MsgBody extends Message {

    /**
     * An empty ByteString for readers to fall back on when context is null; the constructors do
     * not apply it.
     */
    public static final ByteString DEFAULT_CONTEXT = ByteString.EMPTY;

    private static final long serialVersionUID = 0L;

    /**
     * 消息内容
     */
    @ProtoField(tag = 1, type = Message.Datatype.BYTES)
    public final ByteString context;

    public MsgBody(ByteString context) {
        this.context = context;
    }

    private MsgBody(Builder builder) {
        this(builder.context);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MsgBody)) {
            return false;
        }
        MsgBody o = (MsgBody) other;
        return equals(context, o.context);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // ByteString hashes by content, so equal payloads give equal hashes; the value is
            // cached in the inherited field once it is nonzero.
            result = context != null ? context.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MsgBody> {

        public ByteString context;

        public Builder() {
        }

        public Builder(MsgBody message) {
            super(message);
            if (message == null) return;
            this.context = message.context;
        }

        /**
         * 消息内容
         */
        public Builder context(ByteString context) {
            this.context = context;
            return this;
        }

        @Override
        public MsgBody build() {
            return new MsgBody(this);
        }
    }

}
