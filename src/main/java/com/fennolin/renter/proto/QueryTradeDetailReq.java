/*
 * Immutable Wire protobuf request that names a single trade by a UINT64 id and is built directly
 * or through its Builder.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QueryTradeDetailReq extends Message {

	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_ID = 0L;

	@ProtoField(tag = 1, type = Datatype.UINT64)
	public final Long id;

	public QueryTradeDetailReq(Long id) {
		this.id = id;
	}

	private QueryTradeDetailReq(
			QueryTradeDetailReq.Builder builder) {
		this(builder.id);
		setBuilder(builder);
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof QueryTradeDetailReq)) {
			return false;
		} else {
			// Equality rests on id alone, so two requests with equal ids are equal.
			return equals(id, ((QueryTradeDetailReq) other).id);
		}
	}

	public int hashCode() {
		int result = hashCode;
		// The hash is id's Long hash, which for a small id such as 5 is simply 5. A null id or an
		// id of 0 gives 0, which leaves the cache unset, so it is recomputed on every call.
		if (result == 0) {
			if (this.id != null) {
				result = this.id.hashCode();
			} else {
				result = 0;
			}

			this.hashCode = result;
		}

		return result;
	}

	public static final class Builder extends
			Message.Builder<QueryTradeDetailReq> {

		public Long id;

		public Builder() {
		}

		/**
		 * Seeding from null leaves id null. Otherwise the builder starts from the message's id.
		 */
		public Builder(QueryTradeDetailReq message) {
			super(message);
			if (message == null) {
				return;
			}

			this.id = message.id;
		}

		public QueryTradeDetailReq.Builder id(Long id) {
			this.id = id;
			return this;
		}

		public QueryTradeDetailReq build() {
			return new QueryTradeDetailReq(this);
		}
	}

}
