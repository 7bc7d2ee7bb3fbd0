/*
 * Wire message with no fields. Every instance compares equal to every other and hashes to 0, and
 * the Builder only carries unknown fields through to build().
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;

public final class SendMsgResp extends Message {

    private static final long serialVersionUID = 0L;

    public SendMsgResp() {
        super();
    }

    private SendMsgResp(Builder builder) {
        super();
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendMsgResp)) return false;
        // Any SendMsgResp matches, because there are no fields to compare; unknown fields are not
        // looked at.
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<SendMsgResp> {

        public Builder() {
            super();
        }

        public Builder(SendMsgResp message) {
            super(message);
        }

        @Override
        public SendMsgResp build() {
            return new SendMsgResp(this);
        }
    }

}
