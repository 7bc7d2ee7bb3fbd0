/*
 * Immutable protobuf request carrying one openid string at tag 1, made directly or through its
 * Builder. Equality and the cached hash follow that string alone.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 *是否有手机号码
 */
public final class CheckOpenidReq extends Message {

	/**
	 * This is the proto default, but the constructor does not apply it, so an openid that was
	 * never set stays null.
	 */
	public static final String DEFAULT_OPENID = "";

	private static final long serialVersionUID = 0L;

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public final String openid;

	public CheckOpenidReq(String openid) {
		this.openid = openid;
	}

	private CheckOpenidReq(Builder builder) {
		this(builder.openid);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof CheckOpenidReq)) {
			return false;
		}
		CheckOpenidReq other = (CheckOpenidReq) o;
		return equals(openid, other.openid);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null openid hashes to 0, which leaves the cache unset, so the hash is recomputed
			// on each call.
			result = openid != null ? openid.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<CheckOpenidReq> {

		public String openid;

		public Builder() {
		}

		public Builder(CheckOpenidReq message) {
			super(message);
			// A null source message leaves openid null instead of throwing.
			if (message == null) {
				return;
			}
			this.openid = message.openid;
		}

		public Builder openid(String openid) {
			this.openid = openid;
			return this;
		}

		@Override
		public CheckOpenidReq build() {
			return new CheckOpenidReq(this);
		}
	}

}
