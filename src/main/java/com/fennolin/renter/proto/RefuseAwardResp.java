/*
 * Immutable response wrapping one nested RentalTrade under tag 1. The constructor and the Builder
 * store the trade reference as given, and equality and the cached hash defer to RentalTrade's own
 * equals and hashCode.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RefuseAwardResp extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * A nested message field with no datatype given, unlike the scalar fields in the sibling
	 * messages; it is null when the builder never set a trade.
	 */
	@ProtoField(tag = 1)
	public final RentalTrade trade;

	public RefuseAwardResp(RentalTrade trade) {
		this.trade = trade;
	}

	private RefuseAwardResp(Builder builder) {
		this(builder.trade);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RefuseAwardResp))
			return false;
		return equals(trade, ((RefuseAwardResp) other).trade);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null trade hashes to 0; otherwise the nested trade's hash is reused, and
			// RentalTrade caches that value itself.
			result = trade != null ? trade.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<RefuseAwardResp> {

		public RentalTrade trade;

		public Builder() {
			super();
		}

		public Builder(RefuseAwardResp message) {
			super(message);
			if (message == null)
				return;
			this.trade = message.trade;
		}

		public Builder trade(RentalTrade trade) {
			this.trade = trade;
			return this;
		}

		@Override
		public RefuseAwardResp build() {
			return new RefuseAwardResp(this);
		}
	}
}
