/*
 * Immutable Wire response message that wraps one RoomSeek message under tag 1. The field and its
 * builder setter share the type's name, so inside this class RoomSeek in an expression means the
 * field, while in a declaration it means the type.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class reRoomSeekResp extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1)
  public final RoomSeek RoomSeek;

  public reRoomSeekResp(RoomSeek RoomSeek) {
    this.RoomSeek = RoomSeek;
  }

  private reRoomSeekResp(Builder builder) {
    this(builder.RoomSeek);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof reRoomSeekResp)) return false;
    return equals(RoomSeek, ((reRoomSeekResp) other).RoomSeek);
  }

  @Override
  public int hashCode() {
    // Defers to RoomSeek's own hash. A null value or a zero result is recomputed on each call, not
    // cached.
    int result = hashCode;
    if (result == 0) {
      result = RoomSeek != null ? RoomSeek.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<reRoomSeekResp> {

    public RoomSeek RoomSeek;

    public Builder() {
    }

    public Builder(reRoomSeekResp message) {
      super(message);
      if (message == null) return;
      this.RoomSeek = message.RoomSeek;
    }

    public Builder RoomSeek(RoomSeek RoomSeek) {
      this.RoomSeek = RoomSeek;
      return this;
    }

    @Override
    public reRoomSeekResp build() {
      return new reRoomSeekResp(this);
    }
  }
}
