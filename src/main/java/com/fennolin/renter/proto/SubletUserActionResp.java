/*
 * Empty acknowledgement for a like request. It has no fields, so any two instances are equal and
 * all hash to 0, and its Builder only passes base-class state through.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;

public final class SubletUserActionResp extends Message {

	private static final long serialVersionUID = 0L;

	public SubletUserActionResp() {
	}

	private SubletUserActionResp(Builder builder) {
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof SubletUserActionResp);
	}

	@Override
	public int hashCode() {
		return 0;
	}

	public static final class Builder extends Message.Builder<SubletUserActionResp> {

		public Builder() {
		}

		public Builder(SubletUserActionResp message) {
			super(message);
		}

		@Override
		public SubletUserActionResp build() {
			return new SubletUserActionResp(this);
		}
	}

}
