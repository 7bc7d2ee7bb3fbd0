/*
 * Defines a Wire response message with no fields, built directly or through an empty Builder.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;

public final class GetMsgAckResp extends Message {

    private static final long serialVersionUID = 0L;

    public GetMsgAckResp() {
    }

    /**
     * setBuilder is still called, so the base class receives the builder even though there are no
     * fields to copy.
     */
    private GetMsgAckResp(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        // Every GetMsgAckResp equals every other one. hashCode is the constant 0, which keeps the
        // two consistent.
        if (o == this) return true;
        if (!(o instanceof GetMsgAckResp)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<GetMsgAckResp> {

        public Builder() {
        }

        public Builder(GetMsgAckResp message) {
            super(message);
        }

        @Override
        public GetMsgAckResp build() {
            return new GetMsgAckResp(this);
        }
    }
}
