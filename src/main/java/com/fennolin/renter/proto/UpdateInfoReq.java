/*
 * Request message wrapping one PersonalUser under tag 1; callers fill a Builder, and build copies
 * its user into the final, immutable message.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateInfoReq extends Message {

	private static final long serialVersionUID = 0L;

	@ProtoField(tag = 1)
	public final PersonalUser user;

	public UpdateInfoReq(PersonalUser user) {
		this.user = user;
	}

	private UpdateInfoReq(Builder builder) {
		this(builder.user);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof UpdateInfoReq))
			return false;
		// Two requests are equal when both users are null or the users are equal.
		return equals(user, ((UpdateInfoReq) other).user);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// The cached hash field stays 0 until a nonnull user yields a nonzero hash.
		return result != 0 ? result : (hashCode = user != null ? user.hashCode()
				: 0);
	}

	public static final class Builder extends Message.Builder<UpdateInfoReq> {

		public PersonalUser user;

		public Builder() {
		}

		public Builder(UpdateInfoReq message) {
			super(message);
			// Copying from null leaves user unset.
			if (message == null)
				return;
			this.user = message.user;
		}

		public Builder user(PersonalUser user) {
			this.user = user;
			return this;
		}

		@Override
		public UpdateInfoReq build() {
			return new UpdateInfoReq(this);
		}
	}
}
