/*
 * Single-field protobuf request carrying one unsigned 64-bit id, immutable once built. A changed
 * copy comes from new Builder(old).id(...).build().
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** 解绑微信 请求 **/
public final class UnBindWxReq extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Zero is how an absent id is to be read. The constructors leave a null id null.
	 */
	public static final Long DEFAULT_ID = 0L;

	@ProtoField(tag = 1, type = Datatype.UINT64)
	public final Long id;

	public UnBindWxReq(Long id) {
		this.id = id;
	}

	private UnBindWxReq(Builder builder) {
		this(builder.id);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof UnBindWxReq)) {
			return false;
		}
		UnBindWxReq o = (UnBindWxReq) other;
		return equals(id, o.id);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// An id of 2^32 + 1 hashes to 1 ^ 1 = 0. A hash of 0 is never cached, so for that id
			// the hash is recomputed on every call.
			result = id != null ? id.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<UnBindWxReq> {

		public Long id;

		public Builder() {
		}

		public Builder(UnBindWxReq message) {
			super(message);
			if (message == null)
				return;
			this.id = message.id;
		}

		public Builder id(Long id) {
			this.id = id;
			return this;
		}

		@Override
		public UnBindWxReq build() {
			return new UnBindWxReq(this);
		}
	}

}
