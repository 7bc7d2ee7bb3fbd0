/*
 * Immutable request with a single unsigned 64-bit apply id under tag 1, built directly or through
 * its Builder. Builder(RefuseAwardReq) copies the id from an existing message and returns early on
 * null, leaving the id unset; build routes through the private constructor to the public one.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RefuseAwardReq extends Message {

	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_APPLYID = 0L;

	@ProtoField(tag = 1, type = Message.Datatype.UINT64)
	public final Long applyId;

	public RefuseAwardReq(Long applyId) {
		this.applyId = applyId;
	}

	private RefuseAwardReq(Builder builder) {
		this(builder.applyId);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RefuseAwardReq))
			return false;
		return equals(applyId, ((RefuseAwardReq) other).applyId);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// The hash is simply the id's Long hash, or 0 when the id is null. A result of 0 (a
			// null id, or id 0) leaves the cache looking empty, so it is worked out again on the
			// next call.
			result = applyId != null ? applyId.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<RefuseAwardReq> {

		public Long applyId;

		public Builder() {
			super();
		}

		public Builder(RefuseAwardReq message) {
			super(message);
			if (message == null)
				return;
			this.applyId = message.applyId;
		}

		public Builder applyId(Long applyId) {
			this.applyId = applyId;
			return this;
		}

		@Override
		public RefuseAwardReq build() {
			return new RefuseAwardReq(this);
		}
	}
}
