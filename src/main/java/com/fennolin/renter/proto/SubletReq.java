/*
 * Carries one sublet action request as a Wire protobuf message: a SubletItem payload and the
 * SubletActionType that says what to do with it. Callers either use the public constructor or fill
 * a Builder and call build(), which goes through the private constructor so that unknown fields
 * held on the builder reach the message. Fields are final, so a changed request comes from new
 * Builder(old), a setter and build().
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 转租操作请求
 */
public final class SubletReq extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * This is the value to assume when type is null. Neither constructor fills it in.
	 */
	public static final SubletActionType DEFAULT_TYPE = SubletActionType.Publish;

	@ProtoField(tag = 1)
	public final SubletItem item;

	@ProtoField(tag = 2, type = Datatype.ENUM)
	public final SubletActionType type;

	public SubletReq(SubletItem item, SubletActionType type) {
		this.item = item;
		this.type = type;
	}

	private SubletReq(Builder builder) {
		this(builder.item, builder.type);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof SubletReq)) {
			return false;
		}
		SubletReq o = (SubletReq) other;
		// Both fields go through the null-tolerant equals helper, so two requests with null items
		// and the same type are equal.
		return (equals(item, o.item)) && (equals(type, o.type));
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = item != null ? item.hashCode() : 0;
			result = result * 37 + (type != null ? type.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<SubletReq> {

		public SubletItem item;

		public SubletActionType type;

		public Builder() {
		}

		public Builder(SubletReq message) {
			super(message);
			if (message == null)
				return;
			this.item = message.item;
			this.type = message.type;
		}

		public Builder item(SubletItem item) {
			this.item = item;
			return this;
		}

		public Builder type(SubletActionType type) {
			this.type = type;
			return this;
		}

		@Override
		public SubletReq build() {
			return new SubletReq(this);
		}
	}

}
