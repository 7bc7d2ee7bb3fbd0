/*
 * Wraps a single AccountData as field tag 1 of a Wire response message. It is built directly or
 * through a Builder whose build copies the reference into the final field. Equality and hash both
 * defer to the wrapped AccountData.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AccountDataResp extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1)
    public final AccountData accountData;

    public AccountDataResp(AccountData accountData) {
        this.accountData = accountData;
    }

    private AccountDataResp(Builder builder) {
        this(builder.accountData);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AccountDataResp)) return false;
        AccountDataResp other = (AccountDataResp) o;
        return equals(accountData, other.accountData);
    }

    @Override
    public int hashCode() {
        // Caches in the inherited field the same way AccountData does, and the wrapped message
        // caches its own hash too, so repeated calls stay cheap. A null accountData gives 0, which
        // is not kept and is recomputed on later calls.
        int result = hashCode;
        if (result == 0) {
            result = accountData != null ? accountData.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<AccountDataResp> {

        public AccountData accountData;

        public Builder() {
        }

        public Builder(AccountDataResp message) {
            super(message);
            if (message == null) return;
            this.accountData = message.accountData;
        }

        public Builder accountData(AccountData accountData) {
            this.accountData = accountData;
            return this;
        }

        @Override
        public AccountDataResp build() {
            return new AccountDataResp(this);
        }
    }
}
