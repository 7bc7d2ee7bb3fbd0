/*
 * Carries one page of Room entries as a Wire protobuf message, together with the page number and
 * page size that page belongs to. A message is made either by the public constructor or by filling
 * a Builder and calling build(), which goes through the private constructor and then setBuilder.
 * Equality covers all three fields, and the hash is computed once and cached.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Label.REPEATED;

public final class QueryCollectListResp extends Message {

  private static final long serialVersionUID = 0L;

  public static final List<Room> DEFAULT_ROOMS = Collections.emptyList();
  /**
   * These are proto defaults for reference only. The constructors store exactly what they are
   * given, so an unset page or pageSize stays null rather than becoming 0.
   */
  public static final Integer DEFAULT_PAGE = 0;
  public static final Integer DEFAULT_PAGESIZE = 0;

  @ProtoField(label = REPEATED, messageType = Room.class, tag = 1)
  public final List<Room> rooms;

  /**
   * The tags jump from 1 to 8 and 9. The encoding depends on these numbers, not on the Java field
   * order, so they must not be renumbered.
   */
  @ProtoField(tag = 8, type = INT32)
  public final Integer page;

  @ProtoField(tag = 9, type = INT32)
  public final Integer pageSize;

  public QueryCollectListResp(List<Room> rooms, Integer page, Integer pageSize) {
    this.rooms = immutableCopyOf(rooms);
    this.page = page;
    this.pageSize = pageSize;
  }

  private QueryCollectListResp(Builder builder) {
    this(builder.rooms, builder.page, builder.pageSize);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QueryCollectListResp)) return false;
    QueryCollectListResp o = (QueryCollectListResp) other;
    return equals(rooms, o.rooms)
        && equals(page, o.page)
        && equals(pageSize, o.pageSize);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The hash is computed only while the cached field is still 0. A null list adds 1 and a null
      // number adds 0. Example: an empty rooms list (hash 1) with page 2 and pageSize 10 gives 1,
      // then 1*37+2 = 39, then 39*37+10 = 1453.
      result = rooms != null ? rooms.hashCode() : 1;
      result = result * 37 + (page != null ? page.hashCode() : 0);
      result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<QueryCollectListResp> {

    public List<Room> rooms;
    public Integer page;
    public Integer pageSize;

    public Builder() {
    }

    public Builder(QueryCollectListResp message) {
      super(message);
      if (message == null) return;
      this.rooms = copyOf(message.rooms);
      this.page = message.page;
      this.pageSize = message.pageSize;
    }

    public Builder rooms(List<Room> rooms) {
      this.rooms = checkForNulls(rooms);
      return this;
    }

    public Builder page(Integer page) {
      this.page = page;
      return this;
    }

    public Builder pageSize(Integer pageSize) {
      this.pageSize = pageSize;
      return this;
    }

    @Override
    public QueryCollectListResp build() {
      return new QueryCollectListResp(this);
    }
  }
}
