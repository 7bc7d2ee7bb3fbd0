/*
 * Immutable protobuf response with one optional Boolean, hasPhone, at tag 1, built directly or
 * through its Builder. equals and the cached hash look only at that flag.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 是否有手机号码
 */
public final class CheckOpenidResp extends Message {

	private static final long serialVersionUID = 0L;
	/**
	 * False is the proto default, but an unset hasPhone stays null here, so readers must handle
	 * null separately from false.
	 */
	public static final Boolean DEFAULT_HASPHONE = Boolean.valueOf(false);

	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public final Boolean hasPhone;

	public CheckOpenidResp(Boolean hasPhone) {
		this.hasPhone = hasPhone;
	}

	private CheckOpenidResp(Builder builder) {
		this(builder.hasPhone);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof CheckOpenidResp)) {
			return false;
		}
		CheckOpenidResp other = (CheckOpenidResp) o;
		return equals(hasPhone, other.hasPhone);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Boolean.FALSE hashes to 1237 and TRUE to 1231, so both get cached. Only null yields
			// 0 and skips caching.
			result = hasPhone != null ? hasPhone.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<CheckOpenidResp> {

		public Boolean hasPhone;

		public Builder() {
		}

		public Builder(CheckOpenidResp message) {
			super(message);
			if (message == null) {
				return;
			}
			this.hasPhone = message.hasPhone;
		}

		public Builder hasPhone(Boolean hasPhone) {
			this.hasPhone = hasPhone;
			return this;
		}

		@Override
		public CheckOpenidResp build() {
			return new CheckOpenidResp(this);
		}
	}

}
