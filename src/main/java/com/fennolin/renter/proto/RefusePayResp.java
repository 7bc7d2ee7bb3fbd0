/*
 * Empty response message with no fields, so every instance carries the same content.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;

public final class RefusePayResp extends Message {

	private static final long serialVersionUID = 0L;

	public RefusePayResp() {
	}

	private RefusePayResp(Builder builder) {
		super();
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RefusePayResp))
			return false;
		// Any two instances are equal, which is why hashCode below can return a constant 0 and
		// still agree with equals.
		return true;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	public static final class Builder extends Message.Builder<RefusePayResp> {

		public Builder() {
			super();
		}

		public Builder(RefusePayResp message) {
			super(message);
		}

		@Override
		public RefusePayResp build() {
			return new RefusePayResp(this);
		}
	}
}
