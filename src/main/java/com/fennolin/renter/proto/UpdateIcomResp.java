/*
 * Response message returning a PersonalUser under tag 1. The Builder collects it, and build wraps
 * it, with unknown fields passed along through setBuilder.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateIcomResp extends Message {

	private static final long serialVersionUID = 0L;

	@ProtoField(tag = 1)
	public final PersonalUser accountData;

	public UpdateIcomResp(PersonalUser accountData) {
		this.accountData = accountData;
	}

	private UpdateIcomResp(Builder builder) {
		this(builder.accountData);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof UpdateIcomResp))
			return false;
		return equals(accountData, ((UpdateIcomResp) other).accountData);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// Only a nonzero hash is kept, so a null accountData gives 0 and is never cached.
		return result != 0 ? result
				: (hashCode = accountData != null ? accountData.hashCode() : 0);
	}

	public static final class Builder extends Message.Builder<UpdateIcomResp> {

		public PersonalUser accountData;

		public Builder() {
		}

		public Builder(UpdateIcomResp message) {
			super(message);
			// With no source message, the builder keeps accountData null.
			if (message == null)
				return;
			this.accountData = message.accountData;
		}
		
		/**
		 * The setter returns the builder so calls can be chained before build.
		 */
		public Builder accountData(PersonalUser user) {
			this.accountData = user;
			return this;
		}

		@Override
		public UpdateIcomResp build() {
			return new UpdateIcomResp(this);
		}
	}
}
