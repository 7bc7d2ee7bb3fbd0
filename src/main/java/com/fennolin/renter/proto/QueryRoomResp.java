/*
 * Immutable Wire protobuf message that carries a page of Room results, a second list of suggested
 * rooms, and the page number and page size. A message is created either through the public
 * constructor or by filling a Builder and calling build, which goes through the private
 * constructor. equals and hashCode compare and hash the same four fields in declaration order. The
 * hash is computed on first use and kept in the hashCode field inherited from Message.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QueryRoomResp extends Message {

	private static final long serialVersionUID = 0L;

	public static final List<Room> DEFAULT_ROOMS = Collections.emptyList();
	public static final List<Room> DEFAULT_SUGGESTROOMS = Collections
			.emptyList();
	public static final Integer DEFAULT_PAGE = 0;
	public static final Integer DEFAULT_PAGESIZE = 0;

	/**
	 * The two repeated fields use tags 1 and 2, and page and pageSize use tags 8 and 9. The tag
	 * numbers, not the declaration order, identify each field on the wire, so renumbering any of
	 * them breaks decoding of data that is already encoded.
	 */
	@ProtoField(label = Label.REPEATED, messageType = Room.class, tag = 1)
	public final List<Room> rooms;

	@ProtoField(label = Label.REPEATED, messageType = Room.class, tag = 2)
	public final List<Room> suggestRooms;

	@ProtoField(tag = 8, type = Datatype.INT32)
	public final Integer page;

	@ProtoField(tag = 9, type = Datatype.INT32)
	public final Integer pageSize;

	public QueryRoomResp(List<Room> rooms, List<Room> suggestRooms,
			Integer page, Integer pageSize) {
		// Only the two lists go through immutableCopyOf. page and pageSize are stored exactly as
		// passed, including null.
		this.rooms = immutableCopyOf(rooms);
		this.suggestRooms = immutableCopyOf(suggestRooms);
		this.page = page;
		this.pageSize = pageSize;
	}

	private QueryRoomResp(QueryRoomResp.Builder builder) {
		this(builder.rooms, builder.suggestRooms, builder.page,
				builder.pageSize);
		setBuilder(builder);
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof QueryRoomResp)) {
			return false;
		} else {
			QueryRoomResp o = (QueryRoomResp) other;
			return equals(rooms, o.rooms)
					&& equals(suggestRooms, o.suggestRooms)
					&& equals(page, o.page) && equals(pageSize, o.pageSize);
		}
	}

	public int hashCode() {
		// A stored 0 means the hash is not yet computed, so a message whose hash really is 0 is
		// recomputed on every call. A null list counts as 1, the same value an empty List hashes
		// to, and a null Integer counts as 0. Example: empty rooms and suggestRooms, page 2 and
		// pageSize 10 give 1, then 1*37+1=38, then 38*37+2=1408, then 1408*37+10=52106.
		int result = hashCode;
		if (result == 0) {
			if (this.rooms != null) {
				result = this.rooms.hashCode();
			} else {
				result = 1;
			}

			int fieldHash;
			if (this.suggestRooms != null) {
				fieldHash = this.suggestRooms.hashCode();
			} else {
				fieldHash = 1;
			}

			result = result * 37 + fieldHash;
			if (this.page != null) {
				fieldHash = this.page.hashCode();
			} else {
				fieldHash = 0;
			}

			result = result * 37 + fieldHash;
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

	public static final class Builder extends Message.Builder<QueryRoomResp> {

		public java.util.List<Room> rooms;
		public java.util.List<Room> suggestRooms;
		public Integer page;
		public Integer pageSize;

		public Builder() {
		}

		/**
		 * Seeding from null returns early and leaves every field null. Otherwise the lists go
		 * through copyOf and page and pageSize are assigned directly.
		 */
		public Builder(QueryRoomResp message) {
			super(message);
			if (message == null) {
				return;
			}

			this.rooms = QueryRoomResp.copyOf(message.rooms);
			this.suggestRooms = QueryRoomResp.copyOf(message.suggestRooms);
			this.page = message.page;
			this.pageSize = message.pageSize;
		}

		/**
		 * The list setters pass their argument through checkForNulls. The page and pageSize
		 * setters store their argument as given.
		 */
		public QueryRoomResp.Builder rooms(java.util.List<Room> rooms) {
			this.rooms = checkForNulls(rooms);
			return this;
		}

		public QueryRoomResp.Builder suggestRooms(java.util.List<Room> suggestRooms) {
			this.suggestRooms = checkForNulls(suggestRooms);
			return this;
		}

		public QueryRoomResp.Builder page(Integer page) {
			this.page = page;
			return this;
		}

		public QueryRoomResp.Builder pageSize(Integer pageSize) {
			this.pageSize = pageSize;
			return this;
		}

		public QueryRoomResp build() {
			return new QueryRoomResp(this);
		}
	}

}
