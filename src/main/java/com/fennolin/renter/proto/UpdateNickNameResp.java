/*
 * Response message sending back a PersonalUser under tag 1; its Builder takes the user through
 * accountData, and build wraps it together with any unknown fields.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateNickNameResp extends Message {

	private static final long serialVersionUID = 0L;

	@ProtoField(tag = 1)
	public final PersonalUser accountData;

	public UpdateNickNameResp(PersonalUser accountData) {
		this.accountData = accountData;
	}

	private UpdateNickNameResp(Builder builder) {
		this(builder.accountData);
		// After the field is set, setBuilder carries over the builder's unknown fields.
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if(other == this) return true;
		if(! (other instanceof UpdateNickNameResp)) return false;
		return equals(accountData, ((UpdateNickNameResp) other).accountData);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// The hash is computed once and stored unless it is 0, as with a null accountData.
		return result != 0 ? result : (hashCode = accountData != null ? accountData.hashCode() : 0);
	}

	public static final class Builder extends Message.Builder<UpdateNickNameResp> {

		public PersonalUser accountData;

		public Builder() {
		}

		public Builder(UpdateNickNameResp message) {
			super(message);
			// A null message gives a builder with accountData unset.
			if (message == null) return;
			this.accountData = message.accountData;
		}
		
		public Builder accountData(PersonalUser user) {
			this.accountData = user;
			return this;
		}

		@Override
		public UpdateNickNameResp build() {
			return new UpdateNickNameResp(this);
		}
	}
}
