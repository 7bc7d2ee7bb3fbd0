/*
 * Empty protobuf request with no fields. Building it only carries unknown fields from the Builder
 * onto the message.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;

/**
 * 收藏房源列表
 */
public final class CollectRoomIdsReq extends Message {

  private static final long serialVersionUID = 0L;

  public CollectRoomIdsReq() {
  }

  private CollectRoomIdsReq(Builder builder) {
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    // Since there are no fields, any two instances compare equal, consistent with the fixed hash
    // of 0 below.
    if (o instanceof CollectRoomIdsReq) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public static final class Builder extends Message.Builder<CollectRoomIdsReq> {

    public Builder() {
    }

    public Builder(CollectRoomIdsReq message) {
      super(message);
    }

    @Override
    public CollectRoomIdsReq build() {
      return new CollectRoomIdsReq(this);
    }
  }

}
