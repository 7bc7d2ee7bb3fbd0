/*
 * Empty protobuf reply with no fields. Its Builder only carries unknown fields through to the
 * message.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;

/**
 * 收藏房间请求返回消息
 */
public final class CollectRoomResq extends Message {

  private static final long serialVersionUID = 0L;

  public CollectRoomResq() {
  }

  private CollectRoomResq(Builder builder) {
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    // Every instance equals every other because no field can differ, matching the constant hash of
    // 0.
    if (o instanceof CollectRoomResq) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public static final class Builder extends Message.Builder<CollectRoomResq> {

    public Builder() {
    }

    public Builder(CollectRoomResq message) {
      super(message);
    }

    @Override
    public CollectRoomResq build() {
      return new CollectRoomResq(this);
    }
  }

}
