/*
 * Immutable Wire request message with a single uint64 roomSeekId under tag 1. Build() passes the
 * builder to setBuilder after copying the id, and equality and the cached hash use that one field.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.UINT64;

public final class reRoomSeekReq extends Message {

  public static final Long DEFAULT_ROOMSEEKID = 0L;

  private static final long serialVersionUID = 0L;

  /**
   * A uint64 is stored in a signed Long, so ids above Long.MAX_VALUE appear negative after
   * decoding.
   */
  @ProtoField(tag = 1, type = UINT64)
  public final Long roomSeekId;

  public reRoomSeekReq(Long roomSeekId) {
    this.roomSeekId = roomSeekId;
  }

  private reRoomSeekReq(Builder builder) {
    this(builder.roomSeekId);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof reRoomSeekReq)) return false;
    return equals(roomSeekId, ((reRoomSeekReq) other).roomSeekId);
  }

  @Override
  public int hashCode() {
    // Long hashes by XOR of its two 32-bit halves, so roomSeekId 7 gives 7. Null or 0 yields 0,
    // which is never cached.
    int result = hashCode;
    if (result == 0) {
      result = roomSeekId != null ? roomSeekId.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<reRoomSeekReq> {

    public Long roomSeekId;

    public Builder() {
    }

    public Builder(reRoomSeekReq message) {
      super(message);
      if (message == null) return;
      this.roomSeekId = message.roomSeekId;
    }

    public Builder roomSeekId(Long roomSeekId) {
      this.roomSeekId = roomSeekId;
      return this;
    }

    @Override
    public reRoomSeekReq build() {
      return new reRoomSeekReq(this);
    }
  }
}
