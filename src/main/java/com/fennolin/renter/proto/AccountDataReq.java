/*
 * Empty request message for account data; it has no fields, so every instance equals every other
 * and all share hash 0.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;

/**
 * 更新用户信息
 */
public final class AccountDataReq extends Message {

    private static final long serialVersionUID = 0L;

    public AccountDataReq() {
    }

    private AccountDataReq(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        return other instanceof AccountDataReq;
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
