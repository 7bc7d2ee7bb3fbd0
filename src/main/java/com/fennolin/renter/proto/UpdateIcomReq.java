/*
 * Request message holding one optional icon string under tag 1; a Builder sets the value and build
 * turns it into the immutable message.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateIcomReq extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * The constructor never applies this default, so an unset icon stays null.
	 */
	public static final String DEFAULT_ICON = "";

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public final String icon;

	public UpdateIcomReq(String icon) {
		this.icon = icon;
	}

	private UpdateIcomReq(Builder builder) {
		this(builder.icon);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof UpdateIcomReq))
			return false;
		return equals(icon, ((UpdateIcomReq) other).icon);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// The hash is cached after the first call unless it comes out 0, as for a null icon, in
		// which case it is recomputed each time.
		return result != 0 ? result : (hashCode = icon != null ? icon
				.hashCode() : 0);
	}

	public static final class Builder extends Message.Builder<UpdateIcomReq> {

		public String icon;

		public Builder() {
		}

		public Builder(UpdateIcomReq message) {
			super(message);
			// A null message yields a blank builder.
			if (message == null)
				return;
			this.icon = message.icon;
		}

		public Builder icon(String icon) {
			this.icon = icon;
			return this;
		}

		@Override
		public UpdateIcomReq build() {
			return new UpdateIcomReq(this);
		}
	}
}
