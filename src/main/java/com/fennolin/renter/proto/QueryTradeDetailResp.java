/*
 * Immutable Wire protobuf response that wraps one RentalTrade message and is set through the
 * constructor or the Builder.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QueryTradeDetailResp extends Message {

	private static final long serialVersionUID = 0L;

	@ProtoField(tag = 1)
	public final RentalTrade trade;

	public QueryTradeDetailResp(RentalTrade trade) {
		this.trade = trade;
	}

	private QueryTradeDetailResp(
			QueryTradeDetailResp.Builder builder) {
		this(builder.trade);
		setBuilder(builder);
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof QueryTradeDetailResp)) {
			return false;
		} else {
			// Equality and the hash both delegate to the wrapped trade, so they go only as deep as
			// RentalTrade's own equals and hashCode.
			return equals(trade, ((QueryTradeDetailResp) other).trade);
		}
	}

	public int hashCode() {
		int result = hashCode;
		// A null trade hashes to 0, and so does a trade whose own hash is 0. Either case leaves
		// the cache unset, so the hash is recomputed on each call.
		if (result == 0) {
			if (this.trade != null) {
				result = this.trade.hashCode();
			} else {
				result = 0;
			}

			this.hashCode = result;
		}

		return result;
	}

	public static final class Builder extends
			Message.Builder<QueryTradeDetailResp> {

		public RentalTrade trade;

		public Builder() {
		}

		/**
		 * A null message leaves trade null. Otherwise the builder holds the same RentalTrade
		 * reference as the message.
		 */
		public Builder(QueryTradeDetailResp message) {
			super(message);
			if (message == null) {
				return;
			}

			this.trade = message.trade;
		}

		public QueryTradeDetailResp.Builder trade(RentalTrade trade) {
			this.trade = trade;
			return this;
		}

		public QueryTradeDetailResp build() {
			return new QueryTradeDetailResp(this);
		}
	}

}
