/*
 * Response message carrying the RentalTrade after a payment notice, nested under tag 1. The
 * Builder mirrors that one field, and build goes through the private constructor so the builder's
 * base-class state is kept.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 收到租客的支付通知
 */
public final class AcceptPayResp extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1)
    public final RentalTrade trade;

    public AcceptPayResp(RentalTrade trade) {
        this.trade = trade;
    }

    private AcceptPayResp(Builder builder) {
        this(builder.trade);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AcceptPayResp)) return false;
        return equals(trade, ((AcceptPayResp) other).trade);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        return result != 0 ? result : (hashCode = (trade != null ? trade.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<AcceptPayResp> {

        public RentalTrade trade;

        public Builder() {
        }

        /**
         * A null source message leaves trade null; otherwise the new builder refers to the same
         * RentalTrade instance.
         */
        public Builder(AcceptPayResp message) {
            super(message);
            if (message == null) return;
            this.trade = message.trade;
        }

        /**
         * Chained setter, and passing null clears the field.
         */
        public Builder trade(RentalTrade trade) {
            this.trade = trade;
            return this;
        }

        @Override
        public AcceptPayResp build() {
            return new AcceptPayResp(this);
        }
    }
}
