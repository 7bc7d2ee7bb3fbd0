/*
 * Response message returning the trade created from an accepted recommendation as a nested
 * RentalTrade under tag 1, with a Builder that either starts empty or copies an existing response.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 同意推荐接口
 */
public final class AcceptRecommendResp extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * 创建成功的交易
     */
    @ProtoField(tag = 1)
    public final RentalTrade trade;

    public AcceptRecommendResp(RentalTrade trade) {
        this.trade = trade;
    }

    /**
     * Calling setBuilder after the field copy lets the base class take what the builder carries
     * beyond trade.
     */
    private AcceptRecommendResp(Builder builder) {
        this(builder.trade);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AcceptRecommendResp)) return false;
        return equals(trade, ((AcceptRecommendResp) other).trade);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A null trade gives hash 0, which is never cached, so the check repeats on each call,
        // while any nonzero RentalTrade hash is stored once.
        return result != 0 ? result : (hashCode = (trade != null ? trade.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<AcceptRecommendResp> {

        public RentalTrade trade;

        public Builder() {
        }

        public Builder(AcceptRecommendResp message) {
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
        public AcceptRecommendResp build() {
            return new AcceptRecommendResp(this);
        }
    }
}
