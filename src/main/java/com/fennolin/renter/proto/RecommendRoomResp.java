/*
 * Immutable response holding a repeated list of RentalTrade messages under tag 1, each nested
 * trade encoded by its own annotations. The Builder collects the list, and build passes it through
 * the private constructor into the public one, so both creation paths end in the same assignment.
 * Equality and the cached hash depend only on the list.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RecommendRoomResp extends Message {

	private static final long serialVersionUID = 0L;

	public static final List<RentalTrade> DEFAULT_TRADE = Collections
			.emptyList();

	@ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = RentalTrade.class)
	public final List<RentalTrade> trade;

	public RecommendRoomResp(List<RentalTrade> trade) {
		this.trade = immutableCopyOf(trade);
	}

	private RecommendRoomResp(Builder builder) {
		this(builder.trade);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RecommendRoomResp))
			return false;
		return equals(trade, ((RecommendRoomResp) other).trade);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null list hashes to 1, the same rule RecommedRoomReq uses for its repeated field,
			// and the result is cached in the inherited field.
			result = trade != null ? trade.hashCode() : 1;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<RecommendRoomResp> {

		public List<RentalTrade> trade;

		public Builder() {
			super();
		}

		public Builder(RecommendRoomResp message) {
			super(message);
			if (message == null)
				return;
			this.trade = copyOf(message.trade);
		}

		public Builder trade(List<RentalTrade> trade) {
			this.trade = checkForNulls(trade);
			return this;
		}

		@Override
		public RecommendRoomResp build() {
			return new RecommendRoomResp(this);
		}
	}

}
