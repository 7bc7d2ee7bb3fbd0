/*
 * Holds a repeated list of WithdrawAccount messages as field 1 of a Wire message. The constructor
 * stores the list through immutableCopyOf. The Builder's setter runs the list through
 * checkForNulls, and its copy constructor runs it through copyOf. build() passes the builder's
 * list to the private constructor, and equals and hashCode compare the whole list.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GetWithdrawAccount extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<WithdrawAccount> DEFAULT_ACCOUNTS = Collections.emptyList();

    /**
     * 提现帐号
     */
    @ProtoField(tag = 1, label = Label.REPEATED, messageType = WithdrawAccount.class)
    public final List<WithdrawAccount> accounts;

    public GetWithdrawAccount(List<WithdrawAccount> accounts) {
        this.accounts = immutableCopyOf(accounts);
    }

    private GetWithdrawAccount(Builder builder) {
        this(builder.accounts);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof GetWithdrawAccount))
            return false;
        return equals(accounts, ((GetWithdrawAccount) other).accounts);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Unlike the single-field messages beside it, a null list hashes to 1 instead of 0. A list
        // whose own hash is 0 is recomputed on each call, since 0 marks the cache as empty.
        return result != 0 ? result : (hashCode = (accounts != null ? accounts.hashCode() : 1));
    }

    public static final class Builder extends Message.Builder<GetWithdrawAccount> {

        /**
         * 提现帐号
         */
        public List<WithdrawAccount> accounts;

        public Builder() {
        }

        public Builder(GetWithdrawAccount message) {
            super(message);
            if (message == null)
                return;
            this.accounts = copyOf(message.accounts);
        }

        /**
         * 提现帐号
         */
        public Builder accounts(List<WithdrawAccount> accounts) {
            this.accounts = checkForNulls(accounts);
            return this;
        }

        @Override
        public GetWithdrawAccount build() {
            return new GetWithdrawAccount(this);
        }
    }

}
