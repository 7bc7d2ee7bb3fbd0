/*
 * Response message carrying account data as a nested PersonalUser message under tag 1. It is built
 * directly or through the Builder, whose build goes through the private constructor.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 更新用户信息
 */
public final class AccountDataResp extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1)
    public final PersonalUser accountData;

    public AccountDataResp(PersonalUser accountData) {
        this.accountData = accountData;
    }

    private AccountDataResp(Builder builder) {
        this(builder.accountData);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AccountDataResp)) return false;
        // Compares the nested PersonalUser by its own equals, so two responses with null
        // accountData are equal.
        return equals(accountData, ((AccountDataResp) other).accountData);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Caches the PersonalUser hash unless it is 0, and a missing accountData gives 0.
        return result != 0 ? result : (hashCode = (accountData != null ? accountData.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<AccountDataResp> {

        public PersonalUser accountData;

        public Builder() {
        }

        public Builder(AccountDataResp message) {
            super(message);
            if (message == null) return;
            this.accountData = message.accountData;
        }

        public Builder accountData(PersonalUser accountData) {
            this.accountData = accountData;
            return this;
        }

        @Override
        public AccountDataResp build() {
            return new AccountDataResp(this);
        }
    }
}
