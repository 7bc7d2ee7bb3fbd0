/*
 * Immutable Wire protobuf response that carries a list of RoomSeek messages together with a page
 * and a pageSize. A Builder gathers the three values, and build hands them to the private
 * constructor, which delegates to the public one. equals and hashCode use the same three fields in
 * order. The hash is kept after its first computation.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QueryRoomSeekResp extends Message {

	private static final long serialVersionUID = 0L;

	public static final List<RoomSeek> DEFAULT_ROOMSEEK = Collections
			.emptyList();
	public static final Integer DEFAULT_PAGE = 0;
	public static final Integer DEFAULT_PAGESIZE = 0;

	@ProtoField(label = Label.REPEATED, messageType = RoomSeek.class, tag = 1)
	public final List<RoomSeek> roomSeek;

	@ProtoField(tag = 8, type = Datatype.INT32)
	public final Integer page;

	@ProtoField(tag = 9, type = Datatype.INT32)
	public final Integer pageSize;

	public QueryRoomSeekResp(List<RoomSeek> roomSeek, Integer page,
			Integer pageSize) {
		// Only the list goes through immutableCopyOf. page and pageSize are kept exactly as
		// passed, including null.
		this.roomSeek = immutableCopyOf(roomSeek);
		this.page = page;
		this.pageSize = pageSize;
	}

	private QueryRoomSeekResp(QueryRoomSeekResp.Builder builder) {
		this(builder.roomSeek, builder.page, builder.pageSize);
		setBuilder(builder);
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof QueryRoomSeekResp)) {
			return false;
		} else {
			QueryRoomSeekResp o = (QueryRoomSeekResp) other;
			return equals(roomSeek, o.roomSeek) && equals(page, o.page)
					&& equals(pageSize, o.pageSize);
		}
	}

	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null roomSeek list counts as 1, the same as an empty list, and null integers count
			// as 0. Example: an empty list, page 1 and pageSize 20 give 1*37+1=38, then
			// 38*37+20=1426. A result of 0 is not cached, since 0 marks the hash as not yet
			// computed.
			int listHash;
			if (this.roomSeek != null) {
				listHash = this.roomSeek.hashCode();
			} else {
				listHash = 1;
			}

			int fieldHash;
			if (this.page != null) {
				fieldHash = this.page.hashCode();
			} else {
				fieldHash = 0;
			}

			result = listHash * 37 + fieldHash;
			if (this.pageSize != null) {
				fieldHash = this.pageSize.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
			this.hashCode = result;
		}

		return result;
	}

	public static final class Builder extends
			Message.Builder<QueryRoomSeekResp> {

		public java.util.List<RoomSeek> roomSeek;
		public Integer page;
		public Integer pageSize;

		public Builder() {
		}

		/**
		 * A null message leaves all three fields null. Otherwise the list goes through copyOf and
		 * the integers are assigned directly.
		 */
		public Builder(QueryRoomSeekResp message) {
			super(message);
			if (message == null) {
				return;
			}

			this.roomSeek = QueryRoomSeekResp.copyOf(message.roomSeek);
			this.page = message.page;
			this.pageSize = message.pageSize;
		}

		/**
		 * The list setter passes its argument through checkForNulls. The page and pageSize setters
		 * below store whatever they are given, including null.
		 */
		public QueryRoomSeekResp.Builder roomSeek(java.util.List<RoomSeek> roomSeek) {
			this.roomSeek = checkForNulls(roomSeek);
			return this;
		}

		public QueryRoomSeekResp.Builder page(Integer page) {
			this.page = page;
			return this;
		}

		public QueryRoomSeekResp.Builder pageSize(Integer pageSize) {
			this.pageSize = pageSize;
			return this;
		}

		public QueryRoomSeekResp build() {
			return new QueryRoomSeekResp(this);
		}
	}

}
