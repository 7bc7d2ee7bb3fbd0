/*
 * Wraps one Room in a Wire protobuf message, built directly or through its Builder. Equality and
 * hashing delegate to the Room, so two instances match exactly when their rooms are equal or both
 * null.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RevocateRoomResp extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * With no type given, Wire treats Room as a nested message under tag 1.
	 */
	@ProtoField(tag = 1)
	public final Room room;

	private RevocateRoomResp(Builder builder) {
		this(builder.room);
		// setBuilder runs only after the field is assigned, handing the builder to the Message
		// base class.
		setBuilder(builder);
	}

	public RevocateRoomResp(Room room) {
		this.room = room;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RevocateRoomResp))
			return false;
		return equals(room, ((RevocateRoomResp) other).room);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// The Room's own hash is cached after the first call, and a null room gives 0, which
			// is recomputed each time.
			result = room != null ? room.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<RevocateRoomResp> {

		public Room room;

		public Builder() {
		}

		public Builder(RevocateRoomResp message) {
			super(message);
			if (message == null)
				return;
			// Copies the Room reference, so the builder and the source share one Room object.
			this.room = message.room;
		}

		public Builder room(Room room) {
			this.room = room;
			return this;
		}

		@Override
		public RevocateRoomResp build() {
			return new RevocateRoomResp(this);
		}
	}
}
