/*
 * Defines a Wire response message with no fields. It is built directly or through a Builder that
 * holds nothing.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;

public final class ForgetPassResp extends Message {

    private static final long serialVersionUID = 0L;

    public ForgetPassResp() {
    }

    private ForgetPassResp(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal because there are no fields. hashCode returns a constant 0 to
        // stay consistent with that.
        if (o == this) return true;
        if (!(o instanceof ForgetPassResp)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<ForgetPassResp> {

        public Builder() {
        }

        public Builder(ForgetPassResp message) {
            super(message);
        }

        @Override
        public ForgetPassResp build() {
            return new ForgetPassResp(this);
        }
    }
}
