/*
 * Wraps the single INT64 id answered for a sublet request. It is immutable once built, either
 * directly or through Builder.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SubletResp extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Zero is how a null id is to be read. Nothing here substitutes it automatically.
	 */
	public static final Long DEFAULT_ID = 0L;

	@ProtoField(tag = 1, type = Datatype.INT64)
	public final Long id;

	public SubletResp(Long id) {
		this.id = id;
	}

	private SubletResp(Builder builder) {
		this(builder.id);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof SubletResp)) {
			return false;
		}
		SubletResp o = (SubletResp) other;
		return equals(id, o.id);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Long.hashCode folds the high and low 32 bits, so id 5 hashes to 5. A result of 0, as
			// for a null id, is not cached and is recomputed on each call.
			result = id != null ? id.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<SubletResp> {

		public Long id;

		public Builder() {
		}

		public Builder(SubletResp message) {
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
		public SubletResp build() {
			return new SubletResp(this);
		}
	}

}
