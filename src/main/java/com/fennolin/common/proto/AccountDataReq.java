/*
 * Defines a Wire request message with no fields, so a request carries nothing beyond its type. It
 * can be built directly or through an empty Builder.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;

public final class AccountDataReq extends Message {

    private static final long serialVersionUID = 0L;

    public AccountDataReq() {
    }

    private AccountDataReq(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AccountDataReq)) return false;
        // With no fields to compare, any other AccountDataReq is equal. The constant hash of 0
        // stays consistent with this.
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<AccountDataReq> {

        public Builder() {
        }

        public Builder(AccountDataReq message) {
            super(message);
        }

        @Override
        public AccountDataReq build() {
            return new AccountDataReq(this);
        }
    }
}
