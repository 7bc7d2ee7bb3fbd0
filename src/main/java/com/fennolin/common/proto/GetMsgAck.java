/*
 * Carries one unsigned 64-bit sequence number, cliSeq, as tag 1 of a Wire message. A Builder or
 * the public constructor creates it, and equality and hash use that number only.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetMsgAck extends Message {

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_CLISEQ = 0L;

    /**
     * Held in a signed Long, so sequence values past the signed maximum appear negative in Java.
     */
    @ProtoField(tag = 1, type = Datatype.UINT64)
    public final Long cliSeq;

    public GetMsgAck(Long cliSeq) {
        this.cliSeq = cliSeq;
    }

    private GetMsgAck(Builder builder) {
        this(builder.cliSeq);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GetMsgAck)) return false;
        GetMsgAck other = (GetMsgAck) o;
        return equals(cliSeq, other.cliSeq);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A cliSeq of 0 or null hashes to 0, which the cache treats as unset, so it is
            // recomputed on each call.
            result = cliSeq != null ? cliSeq.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<GetMsgAck> {

        public Long cliSeq;

        public Builder() {
        }

        public Builder(GetMsgAck message) {
            super(message);
            if (message == null) return;
            this.cliSeq = message.cliSeq;
        }

        public Builder cliSeq(Long cliSeq) {
            this.cliSeq = cliSeq;
            return this;
        }

        @Override
        public GetMsgAck build() {
            return new GetMsgAck(this);
        }
    }
}
