/*
 * Wire protobuf request naming one RoomSeek record by its unsigned 64-bit id. The Builder fills
 * roomSeekId and build() turns it into an immutable message whose equality and hash rest on that
 * id alone.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.UINT64;

public final class QueryRoomAskReq extends Message {

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ROOMSEEKID = 0L;

  @ProtoField(tag = 1, type = UINT64)
  public final Long roomSeekId;

  public QueryRoomAskReq(Long roomSeekId) {
    this.roomSeekId = roomSeekId;
  }

  private QueryRoomAskReq(Builder builder) {
    this(builder.roomSeekId);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QueryRoomAskReq)) return false;
    return equals(roomSeekId, ((QueryRoomAskReq) other).roomSeekId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = roomSeekId != null ? roomSeekId.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<QueryRoomAskReq> {

    public Long roomSeekId;

    public Builder() {
    }

    public Builder(QueryRoomAskReq message) {
      super(message);
      if (message == null) return;
      // The copy happens only after the null check. So new Builder(null) yields an empty builder,
      // and its build() gives a message with a null roomSeekId.
      this.roomSeekId = message.roomSeekId;
    }

    public Builder roomSeekId(Long roomSeekId) {
      this.roomSeekId = roomSeekId;
      return this;
    }

    @Override
    public QueryRoomAskReq build() {
      return new QueryRoomAskReq(this);
    }
  }
}
