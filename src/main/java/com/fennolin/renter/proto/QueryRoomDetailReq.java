/*
 * Wire protobuf request identifying one Room by its unsigned 64-bit roomId. Messages come from the
 * public constructor or from Builder.build(), and equality and the cached hash depend only on
 * roomId.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.UINT64;

public final class QueryRoomDetailReq extends Message {

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ROOMID = 0L;

  @ProtoField(tag = 1, type = UINT64)
  public final Long roomId;

  public QueryRoomDetailReq(Long roomId) {
    this.roomId = roomId;
  }

  private QueryRoomDetailReq(Builder builder) {
    this(builder.roomId);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QueryRoomDetailReq)) return false;
    return equals(roomId, ((QueryRoomDetailReq) other).roomId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Long's hash of a small id is the id itself, so roomId 42 hashes to 42. A null id, or one
      // whose hash is 0, is recomputed on each call because 0 marks an empty cache.
      result = roomId != null ? roomId.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<QueryRoomDetailReq> {

    public Long roomId;

    public Builder() {
    }

    public Builder(QueryRoomDetailReq message) {
      super(message);
      if (message == null) return;
      this.roomId = message.roomId;
    }

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    @Override
    public QueryRoomDetailReq build() {
      return new QueryRoomDetailReq(this);
    }
  }
}
