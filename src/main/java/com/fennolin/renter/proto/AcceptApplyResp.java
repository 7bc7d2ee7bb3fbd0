/*
 * Response message returning the trade created by accepting an application, nested as a
 * RentalTrade message under tag 1, with a Builder that mirrors this single field.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 同意申请接口
 */
public final class AcceptApplyResp extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * 创建成功的交易
     */
    @ProtoField(tag = 1)
    public final RentalTrade trade;

    public AcceptApplyResp(RentalTrade trade) {
        this.trade = trade;
    }

    private AcceptApplyResp(Builder builder) {
        this(builder.trade);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AcceptApplyResp)) return false;
        // Delegates to RentalTrade's own equals through the base class's null-safe helper, so two
        // responses without a trade are equal.
        return equals(trade, ((AcceptApplyResp) other).trade);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The hash is RentalTrade's hash, cached after the first nonzero result, and a missing
        // trade gives 0.
        return result != 0 ? result : (hashCode = (trade != null ? trade.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<AcceptApplyResp> {

        public RentalTrade trade;

        public Builder() {
        }

        public Builder(AcceptApplyResp message) {
            super(message);
            if (message == null) return;
            this.trade = message.trade;
        }

        /**
         * 创建成功的交易
         */
        public Builder trade(RentalTrade trade) {
            this.trade = trade;
            return this;
        }

        @Override
        public AcceptApplyResp build() {
            return new AcceptApplyResp(this);
        }
    }
}
