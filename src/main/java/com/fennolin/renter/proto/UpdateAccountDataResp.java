/*
 * Response message carrying one PersonalUser under tag 1. Its nested Builder collects that user,
 * and build copies it into the immutable message.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateAccountDataResp extends Message {

	private static final long serialVersionUID = 0L;

	@ProtoField(tag = 1)
	public final PersonalUser accountData;

	public UpdateAccountDataResp(PersonalUser accountData) {
		this.accountData = accountData;
	}

	private UpdateAccountDataResp(Builder builder) {
		// The public constructor sets the field first, then setBuilder carries over any unknown
		// fields the builder gathered.
		this(builder.accountData);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof UpdateAccountDataResp))
			return false;
		return equals(accountData, ((UpdateAccountDataResp) other).accountData);
	}

	@Override
	public int hashCode() {
		// The hash is cached in the inherited field, where 0 means not yet computed, so a null
		// accountData is rehashed on every call.
		int result = hashCode;
		return result != 0 ? result
				: (hashCode = accountData != null ? accountData.hashCode() : 0);
	}

	public static final class Builder extends
			Message.Builder<UpdateAccountDataResp> {

		public PersonalUser accountData;

		public Builder() {
		}

		public Builder(UpdateAccountDataResp message) {
			super(message);
			// A null source leaves an empty builder.
			if (message == null)
				return;
			this.accountData = message.accountData;
		}

		public Builder accountData(PersonalUser accountData) {
			this.accountData = accountData;
			return this;
		}

		@Override
		public UpdateAccountDataResp build() {
			return new UpdateAccountDataResp(this);
		}
	}
}
