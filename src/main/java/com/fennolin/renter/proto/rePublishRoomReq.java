/*
 * Immutable Wire request message with a single uint64 roomId under tag 1. It is built either
 * directly or through its Builder, which copies roomId and passes itself to setBuilder.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.UINT64;

public final class rePublishRoomReq extends Message {

  public static final Long DEFAULT_ROOMID = 0L;

  private static final long serialVersionUID = 0L;

  /**
   * A uint64 on the wire is held in a signed Long, so ids above Long.MAX_VALUE read back as
   * negative numbers.
   */
  @ProtoField(tag = 1, type = UINT64)
  public final Long roomId;

  public rePublishRoomReq(Long roomId) {
    this.roomId = roomId;
  }

  private rePublishRoomReq(Builder builder) {
    this(builder.roomId);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof rePublishRoomReq)) return false;
    return equals(roomId, ((rePublishRoomReq) other).roomId);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field. Long folds its high and low halves, so roomId 5
    // gives 5, while null or 0 gives 0 and is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = roomId != null ? roomId.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<rePublishRoomReq> {

    public Long roomId;

    public Builder() {
    }

    public Builder(rePublishRoomReq message) {
      super(message);
      if (message == null) return;
      this.roomId = message.roomId;
    }

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    @Override
    public rePublishRoomReq build() {
      return new rePublishRoomReq(this);
    }
  }
}
