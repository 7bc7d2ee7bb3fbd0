/*
 * Immutable Wire message returning a nested AccountData message in field 1, null when unset. It
 * has the same shape as the account-data update reply: it is built directly or through Builder,
 * and equality and the cached hash delegate to the nested message.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateIcomResp extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1)
    public final AccountData accountData;

    public UpdateIcomResp(AccountData accountData) {
        this.accountData = accountData;
    }

    /**
     * Forwards the builder's accountData, then hands the builder to the Wire base class so its
     * unknown fields stay with the message.
     */
    private UpdateIcomResp(Builder builder) {
        this(builder.accountData);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateIcomResp)) return false;
        UpdateIcomResp o = (UpdateIcomResp) other;
        return equals(accountData, o.accountData);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = accountData != null ? accountData.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UpdateIcomResp> {

        public AccountData accountData;

        public Builder() {
            super();
        }

        public Builder(UpdateIcomResp message) {
            super(message);
            // A null source message leaves accountData null.
            if (message != null) this.accountData = message.accountData;
        }

        public Builder accountData(AccountData accountData) {
            this.accountData = accountData;
            return this;
        }

        @Override
        public UpdateIcomResp build() {
            return new UpdateIcomResp(this);
        }
    }

}
