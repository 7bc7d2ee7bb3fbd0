/*
 * Asks to add or withdraw a tenant's like on one room. roomId picks the room, action says whether
 * the owner or the listing is liked, and actionType says submit or cancel. Messages are immutable;
 * the Builder holds mutable public copies of the three fields, and build() freezes them into a new
 * message. equals and hashCode both cover exactly these three fields, so two requests that differ
 * only in actionType are distinct.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 租客 添加喜欢房东或喜欢房源 请求
 */
public final class SubletUserActionReq extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * These defaults tell how a null field is to be read: room 0, liking the owner, and
	 * submitting. build() does not apply them, so fields left unset stay null.
	 */
	public static final Long DEFAULT_ROOMID = 0L;

	public static final SubletUserAction DEFAULT_ACTION = SubletUserAction.praise;

	public static final SubletUserActionType DEFAULT_ACTIONTYPE = SubletUserActionType.submit;

	@ProtoField(tag = 1, type = Datatype.INT64)
	public final Long roomId;

	@ProtoField(tag = 2, type = Datatype.ENUM)
	public final SubletUserAction action;

	@ProtoField(tag = 3, type = Datatype.ENUM)
	public final SubletUserActionType actionType;

	public SubletUserActionReq(Long roomId, SubletUserAction action, SubletUserActionType actionType) {
		this.roomId = roomId;
		this.action = action;
		this.actionType = actionType;
	}

	private SubletUserActionReq(Builder builder) {
		this(builder.roomId, builder.action, builder.actionType);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof SubletUserActionReq)) {
			return false;
		}
		SubletUserActionReq o = (SubletUserActionReq) other;
		return (equals(roomId, o.roomId)) && (equals(action, o.action)) && (equals(actionType, o.actionType));
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = roomId != null ? roomId.hashCode() : 0;
			// Each step multiplies by 37 before adding, so field order matters. With roomId 3 and
			// action and actionType null, the hash is 3*37*37 = 4107.
			result = result * 37 + (action != null ? action.hashCode() : 0);
			result = result * 37 + (actionType != null ? actionType.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<SubletUserActionReq> {

		public Long roomId;

		public SubletUserAction action;

		public SubletUserActionType actionType;

		public Builder() {
		}

		public Builder(SubletUserActionReq message) {
			super(message);
			if (message == null)
				return;
			this.roomId = message.roomId;
			this.action = message.action;
			// A null message leaves all three fields null. Otherwise the enums and the Long are
			// shared with the source message.
			this.actionType = message.actionType;
		}

		public Builder roomId(Long roomId) {
			this.roomId = roomId;
			return this;
		}

		public Builder action(SubletUserAction action) {
			this.action = action;
			return this;
		}

		public Builder actionType(SubletUserActionType actionType) {
			this.actionType = actionType;
			return this;
		}

		@Override
		public SubletUserActionReq build() {
			return new SubletUserActionReq(this);
		}
	}

}
