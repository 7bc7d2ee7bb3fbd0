/*
 * Request message holding an optional nickname string under tag 1; a Builder gathers the value,
 * and build produces the immutable message, carrying unknown fields along.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateNickNameReq extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * This default is not applied here: an unset nickName stays null in both the Builder and the
	 * message.
	 */
	public static final String DEFAULT_NICKNAME = "";

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public final String nickName;

	public UpdateNickNameReq(String nickName) {
		this.nickName = nickName;
	}

	private UpdateNickNameReq(Builder builder) {
		this(builder.nickName);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof UpdateNickNameReq))
			return false;
		// Equality rests only on nickName, compared null-safely.
		return equals(nickName, ((UpdateNickNameReq) other).nickName);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// For example, nickName "ab" hashes to 97*31+98 = 3105, and that value is cached.
		return result != 0 ? result
				: (hashCode = nickName != null ? nickName.hashCode() : 0);
	}

	public static final class Builder extends Message.Builder<UpdateNickNameReq> {

		public String nickName;

		public Builder() {
		}

		public Builder(UpdateNickNameReq message) {
			super(message);
			// Null input leaves the builder empty.
			if (message == null)
				return;
			this.nickName = message.nickName;
		}

		public Builder nickName(String nickName) {
			this.nickName = nickName;
			return this;
		}

		@Override
		public UpdateNickNameReq build() {
			return new UpdateNickNameReq(this);
		}
	}
}
