/*
 * Immutable Wire message returning the account's data as one nested AccountData message in field
 * 1, null when unset. It is built directly or through Builder, and equality and the cached hash
 * delegate to AccountData's own methods.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateAccountDataResp extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1)
    public final AccountData accountData;

    public UpdateAccountDataResp(AccountData accountData) {
        this.accountData = accountData;
    }

    private UpdateAccountDataResp(Builder builder) {
        this(builder.accountData);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateAccountDataResp)) return false;
        UpdateAccountDataResp o = (UpdateAccountDataResp) other;
        return equals(accountData, o.accountData);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null accountData hashes to 0, which the cache treats as empty, so it is recomputed
            // on each call.
            result = accountData != null ? accountData.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UpdateAccountDataResp> {

        public AccountData accountData;

        public Builder() {
            super();
        }

        public Builder(UpdateAccountDataResp message) {
            super(message);
            // The builder keeps the same AccountData reference as the source message, not a copy.
            if (message != null) this.accountData = message.accountData;
        }

        public Builder accountData(AccountData accountData) {
            this.accountData = accountData;
            return this;
        }

        @Override
        public UpdateAccountDataResp build() {
            return new UpdateAccountDataResp(this);
        }
    }

}
