/*
 * Holds one room-seek identifier as a Wire protobuf message that cannot change once built. Builder
 * fields are public and mutable, and build() copies them into the final field through the private
 * constructor. Equality and the lazily cached hash depend only on roomSeekId.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RevocateRoomSeekReq extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Protobuf default for roomSeekId; an unset field stays null, because this value is never
	 * applied here.
	 */
	public static final Long DEFAULT_ROOMSEEKID = 0L;

	/**
	 * Encoded under tag 1, and a uint64 above Long.MAX_VALUE appears as a negative Long.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.UINT64)
	public final Long roomSeekId;

	private RevocateRoomSeekReq(Builder builder) {
		this(builder.roomSeekId);
		setBuilder(builder);
	}

	public RevocateRoomSeekReq(Long roomSeekId) {
		this.roomSeekId = roomSeekId;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RevocateRoomSeekReq))
			return false;
		return equals(roomSeekId, ((RevocateRoomSeekReq) other).roomSeekId);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// A roomSeekId of 0L or null hashes to 0, which looks uncached, so it is recomputed each
		// call.
		if (result == 0) {
			result = roomSeekId != null ? roomSeekId.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends
			Message.Builder<RevocateRoomSeekReq> {

		public Long roomSeekId;

		public Builder() {
		}

		public Builder(RevocateRoomSeekReq message) {
			super(message);
			// A null source leaves every builder field null.
			if (message == null)
				return;
			this.roomSeekId = message.roomSeekId;
		}

		public Builder roomSeekId(Long roomSeekId) {
			this.roomSeekId = roomSeekId;
			return this;
		}

		@Override
		public RevocateRoomSeekReq build() {
			// Each call creates a new message, so one Builder can be changed and built again.
			return new RevocateRoomSeekReq(this);
		}
	}
}
