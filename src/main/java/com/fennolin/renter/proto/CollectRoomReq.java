/*
 * Immutable protobuf request holding a roomGenId string at tag 1 and an integer action at tag 2,
 * built directly or through its Builder. equals requires both fields to match null-safe, and
 * hashCode combines them and caches the result.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 收藏房间请求
 */
public final class CollectRoomReq extends Message {

  public static final String DEFAULT_ROOMGENID = "";

  /**
   * action is a plain int32, not the CollectAction enum, so no value is checked. The default 0
   * matches neither CollectAction constant, which use 1 and 2.
   */
  public static final Integer DEFAULT_ACTION = Integer.valueOf(0);

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String roomGenId;
  @ProtoField(tag = 2, type = Message.Datatype.INT32)
  public final Integer action;

  public CollectRoomReq(String roomGenId, Integer action) {
    this.roomGenId = roomGenId;
    this.action = action;
  }

  private CollectRoomReq(Builder builder) {
    this(builder.roomGenId, builder.action);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CollectRoomReq)) {
      return false;
    }
    CollectRoomReq other = (CollectRoomReq) o;
    return (equals(roomGenId, other.roomGenId)) && (equals(action, other.action));
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = roomGenId != null ? roomGenId.hashCode() : 0;
      // Example: roomGenId null and action 2 give 0*37+2 = 2, which is cached. Only a combined
      // result of 0 is recomputed on each call.
      result = result * 37 + (action != null ? action.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CollectRoomReq> {

    public String roomGenId;

    public Integer action;

    public Builder() {
    }

    /**
     * Starting from an existing request keeps both fields, so a caller can change action alone and
     * rebuild.
     */
    public Builder(CollectRoomReq message) {
      super(message);
      if (message == null) {
        return;
      }
      this.roomGenId = message.roomGenId;
      this.action = message.action;
    }

    public Builder roomGenId(String roomGenId) {
      this.roomGenId = roomGenId;
      return this;
    }

    public Builder action(Integer action) {
      this.action = action;
      return this;
    }

    @Override
    public CollectRoomReq build() {
      return new CollectRoomReq(this);
    }
  }

}
