/*
 * Immutable Wire response message that wraps one nested Room message under tag 1. Equality and the
 * cached hash defer to Room's own equals and hashCode, and two null rooms count as equal.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class rePublishRoomResp extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1)
  public final Room room;

  public rePublishRoomResp(Room room) {
    this.room = room;
  }

  private rePublishRoomResp(Builder builder) {
    this(builder.room);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof rePublishRoomResp)) return false;
    return equals(room, ((rePublishRoomResp) other).room);
  }

  @Override
  public int hashCode() {
    // A hash of 0, from a null room or a Room that hashes to 0, is not cached and is recomputed on
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = room != null ? room.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<rePublishRoomResp> {

    public Room room;

    public Builder() {
    }

    /**
     * Copies the room reference from an existing response; a null message leaves room unset.
     */
    public Builder(rePublishRoomResp message) {
      super(message);
      if (message == null) return;
      this.room = message.room;
    }

    public Builder room(Room room) {
      this.room = room;
      return this;
    }

    @Override
    public rePublishRoomResp build() {
      return new rePublishRoomResp(this);
    }
  }
}
