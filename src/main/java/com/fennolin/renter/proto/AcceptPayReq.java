/*
 * Request message naming, by a uint64 id under tag 1, the trade for which a renter's payment
 * notice arrived; it is built directly or through the chained Builder.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.UINT64;

/**
 * 收到租客的支付通知
 */
public final class AcceptPayReq extends Message {

    /**
     * An unset tradeId stays null, and this zero is only a value for readers to fall back on.
     */
    public static final Long DEFAULT_TRADEID = 0L;
    private static final long serialVersionUID = 0L;

    /**
     * 交易
     */
    @ProtoField(tag = 1, type = UINT64)
    public final Long tradeId;

    public AcceptPayReq(Long tradeId) {
        this.tradeId = tradeId;
    }

    private AcceptPayReq(Builder builder) {
        this(builder.tradeId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AcceptPayReq)) return false;
        return equals(tradeId, ((AcceptPayReq) other).tradeId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A tradeId of 42 hashes to 42, because a small nonnegative Long hashes to itself, and the
        // result is stored in the inherited cache unless it is 0.
        return result != 0 ? result : (hashCode = (tradeId != null ? tradeId.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<AcceptPayReq> {

        public Long tradeId;

        public Builder() {
        }

        public Builder(AcceptPayReq message) {
            super(message);
            if (message == null) return;
            this.tradeId = message.tradeId;
        }

        /**
         * 交易
         */
        public Builder tradeId(Long tradeId) {
            this.tradeId = tradeId;
            return this;
        }

        @Override
        public AcceptPayReq build() {
            return new AcceptPayReq(this);
        }
    }
}
