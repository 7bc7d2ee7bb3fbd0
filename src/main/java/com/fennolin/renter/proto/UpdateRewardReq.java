/*
 * Request message pairing a roomSeekId, sent as an unsigned 64-bit value, with an int32 reward;
 * the Builder sets either field and build freezes both into the message. Equality and the cached
 * hash cover both fields in tag order.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateRewardReq extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * The constructors do not apply these defaults, so unset fields remain null.
	 */
	public static final Long DEFAULT_ROOMSEEKID = 0L;
	public static final Integer DEFAULT_REWARD = 0;

	/**
	 * UINT64 means the value is sent unsigned, though the Java type is a signed Long.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.UINT64)
	public final Long roomSeekId;

	@ProtoField(tag = 2, type = Message.Datatype.INT32)
	public final Integer reward;

	public UpdateRewardReq(Long roomSeekId, Integer reward) {
		this.roomSeekId = roomSeekId;
		this.reward = reward;
	}

	private UpdateRewardReq(Builder builder) {
		this(builder.roomSeekId, builder.reward);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof UpdateRewardReq))
			return false;
		UpdateRewardReq o = (UpdateRewardReq) other;
		return equals(roomSeekId, o.roomSeekId) && equals(reward, o.reward);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = roomSeekId != null ? roomSeekId.hashCode() : 0;
			// Each field is folded in by multiplying the running result by 37; for example,
			// roomSeekId 5 and reward 3 give 5*37+3 = 188.
			result = result * 37 + (reward != null ? reward.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<UpdateRewardReq> {

		public Long roomSeekId;

		public Integer reward;

		public Builder() {
		}

		public Builder(UpdateRewardReq message) {
			super(message);
			// With a null source, both fields stay null.
			if (message == null)
				return;
			this.roomSeekId = message.roomSeekId;
			this.reward = message.reward;
		}
		
		public Builder roomSeekId(Long roomSeekId) {
			this.roomSeekId = roomSeekId;
			return this;
		}
		
		public Builder reward(Integer reward) {
			this.reward = reward;
			return this;
		}

		@Override
		public UpdateRewardReq build() {
			return new UpdateRewardReq(this);
		}
	}
}
