/*
 * Immutable request message carrying a seek id, a repeated list of room ids and a remark, mapped
 * to protobuf tags 1 to 3 through Wire annotations. Callers either use the public constructor or
 * fill a Builder and call build, which sends every builder field into that same constructor.
 * Builder(RecommedRoomReq) goes the other way and seeds a builder from an existing message so a
 * single field can be changed. equals and hashCode compare all three fields.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RecommedRoomReq extends Message {

	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_SEEKID = 0L;
	public static final List<Long> DEFAULT_ROOMID = Collections.emptyList();
	public static final String DEFAULT_REMARK = "";

	@ProtoField(tag = 1, type = Message.Datatype.UINT64)
	public final Long seekId;

	@ProtoField(tag = 2, label = Message.Label.REPEATED, type = Message.Datatype.UINT64)
	public final List<Long> roomId;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public final String remark;

	public RecommedRoomReq(Long seekId, List<Long> roomId, String remark) {
		this.seekId = seekId;
		this.roomId = immutableCopyOf(roomId);
		this.remark = remark;
	}

	private RecommedRoomReq(Builder builder) {
		this(builder.seekId, builder.roomId, builder.remark);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RecommedRoomReq))
			return false;
		RecommedRoomReq o = (RecommedRoomReq) other;
		return equals(seekId, o.seekId) && equals(roomId, o.roomId)
				&& equals(remark, o.remark);
	}

	@Override
	public int hashCode() {
		// The hash is cached in the inherited hashCode field, where 0 means not yet computed;
		// caching is sound because every field is final.
		int result = hashCode;
		if (result == 0) {
			result = seekId != null ? seekId.hashCode() : 0;
			// A null list contributes 1, not 0. Example: seekId 5, roomId an empty list (hash 1)
			// and remark null give 5, then 5*37+1 = 186, then 186*37+0 = 6882.
			result = result * 37 + (roomId != null ? roomId.hashCode() : 1);
			result = result * 37 + (remark != null ? remark.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<RecommedRoomReq> {

		public Long seekId;
		public List<Long> roomId;
		public String remark;

		public Builder() {
			super();
		}

		public Builder(RecommedRoomReq message) {
			super(message);
			if (message == null)
				return;
			this.seekId = message.seekId;
			this.roomId = copyOf(message.roomId);
			this.remark = message.remark;
		}

		public Builder seekId(Long seekId) {
			this.seekId = seekId;
			return this;
		}

		public Builder roomId(List<Long> roomId) {
			this.roomId = checkForNulls(roomId);
			return this;
		}

		public Builder remark(String remark) {
			this.remark = remark;
			return this;
		}

		@Override
		public RecommedRoomReq build() {
			return new RecommedRoomReq(this);
		}
	}
}
