/*
 * Immutable request with a single trade id under tag 1, created directly or with its Builder. The
 * builder copy constructor reads the id from an existing message and skips it when given null.
 * build routes through the private constructor to the public one, and equals and hashCode look
 * only at the id.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RefusePayReq extends Message {

	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_TRADEID = 0L;

	/**
	 * Encoded as signed INT64, unlike the UINT64 ids in the other messages, so the peer must
	 * declare this field as a signed 64-bit type.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.INT64)
	public final Long tradeId;

	public RefusePayReq(Long tradeId) {
		this.tradeId = tradeId;
	}

	private RefusePayReq(Builder builder) {
		this(builder.tradeId);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RefusePayReq))
			return false;
		return equals(tradeId, ((RefusePayReq) other).tradeId);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = tradeId != null ? tradeId.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<RefusePayReq> {

		public Long tradeId;

		public Builder() {
			super();
		}

		public Builder(RefusePayReq message) {
			super(message);
			if (message == null)
				return;
			this.tradeId = message.tradeId;
		}

		public Builder tradeId(Long tradeId) {
			this.tradeId = tradeId;
			return this;
		}

		@Override
		public RefusePayReq build() {
			return new RefusePayReq(this);
		}
	}
}
