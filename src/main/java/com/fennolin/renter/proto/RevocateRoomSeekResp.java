/*
 * Wraps one RoomSeek in a Wire protobuf message, created directly or through its Builder. equals
 * and hashCode delegate to the contained RoomSeek, and the hash is cached on the message after its
 * first nonzero computation.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RevocateRoomSeekResp extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * With no type given, Wire encodes RoomSeek as a nested message under tag 1.
	 */
	@ProtoField(tag = 1)
	public final RoomSeek roomSeek;

	private RevocateRoomSeekResp(Builder builder) {
		this(builder.roomSeek);
		setBuilder(builder);
	}

	public RevocateRoomSeekResp(RoomSeek roomSeek) {
		this.roomSeek = roomSeek;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RevocateRoomSeekResp))
			return false;
		// The Message equals helper counts two null roomSeek fields as equal.
		return equals(roomSeek, ((RevocateRoomSeekResp) other).roomSeek);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = roomSeek != null ? roomSeek.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends
			Message.Builder<RevocateRoomSeekResp> {

		public RoomSeek roomSeek;

		public Builder() {
		}

		public Builder(RevocateRoomSeekResp message) {
			super(message);
			if (message == null)
				return;
			// Shares the source's RoomSeek reference rather than building a new one.
			this.roomSeek = message.roomSeek;
		}

		public Builder roomSeek(RoomSeek roomSeek) {
			this.roomSeek = roomSeek;
			// Returning this allows chaining, as in new Builder().roomSeek(s).build().
			return this;
		}

		@Override
		public RevocateRoomSeekResp build() {
			return new RevocateRoomSeekResp(this);
		}
	}
}
