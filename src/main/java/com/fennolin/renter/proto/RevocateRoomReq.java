/*
 * Carries one room identifier as a Wire protobuf message that cannot change once built. Callers
 * either pass roomId to the public constructor or fill a Builder and call build(). equals and
 * hashCode look only at roomId, and the hash is computed lazily and cached in the base class
 * field.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RevocateRoomReq extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Protobuf default for roomId; neither constructor applies it, so an unset roomId stays null.
	 */
	public static final Long DEFAULT_ROOMID = 0L;

	/**
	 * Wire encodes this field under tag 1, and a uint64 above Long.MAX_VALUE is read back as a
	 * negative Long.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.UINT64)
	public final Long roomId;

	private RevocateRoomReq(Builder builder) {
		this(builder.roomId);
		setBuilder(builder);
	}

	public RevocateRoomReq(Long roomId) {
		this.roomId = roomId;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RevocateRoomReq))
			return false;
		return equals(roomId, ((RevocateRoomReq) other).roomId);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// Zero means "not yet computed", so a roomId of 0L or null (hash 0) is recomputed on every
		// call, still giving 0.
		if (result == 0) {
			result = roomId != null ? roomId.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<RevocateRoomReq> {

		public Long roomId;

		public Builder() {
		}

		public Builder(RevocateRoomReq message) {
			super(message);
			// A null source yields an empty builder instead of throwing.
			if (message == null)
				return;
			this.roomId = message.roomId;
		}

		public Builder roomId(Long roomId) {
			this.roomId = roomId;
			return this;
		}

		@Override
		public RevocateRoomReq build() {
			return new RevocateRoomReq(this);
		}
	}
}
