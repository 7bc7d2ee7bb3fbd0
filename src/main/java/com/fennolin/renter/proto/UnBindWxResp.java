/*
 * Wraps one PersonalUser as a nested message field under tag 1, immutable once built.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UnBindWxResp extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * This message-typed field has no default constant, so a null user stands for the field being
	 * absent.
	 */
	@ProtoField(tag = 1)
	public final PersonalUser user;

	public UnBindWxResp(PersonalUser user) {
		this.user = user;
	}

	private UnBindWxResp(Builder builder) {
		this(builder.user);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof UnBindWxResp)) {
			return false;
		}
		UnBindWxResp o = (UnBindWxResp) other;
		// Equality and the hash both delegate to PersonalUser's own equals and hashCode. The
		// message keeps the same PersonalUser object that the caller or builder passed in, not a
		// copy.
		return equals(user, o.user);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = user != null ? user.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<UnBindWxResp> {

		public PersonalUser user;

		public Builder() {
		}

		public Builder(UnBindWxResp message) {
			super(message);
			if (message == null)
				return;
			// Copying from a message shares its user object. A null message leaves user null.
			this.user = message.user;
		}

		public Builder user(PersonalUser user) {
			this.user = user;
			return this;
		}

		@Override
		public UnBindWxResp build() {
			return new UnBindWxResp(this);
		}
	}

}
