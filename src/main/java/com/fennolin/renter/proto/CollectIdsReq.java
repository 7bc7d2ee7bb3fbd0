/*
 * Empty protobuf request message with no fields. Its Builder only carries unknown fields through
 * to the message.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;

/**
 * 收藏ids
 */
public final class CollectIdsReq extends Message {

  private static final long serialVersionUID = 0L;

  public CollectIdsReq() {
  }

  private CollectIdsReq(Builder builder) {
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    // With no fields, every instance equals every other, even ones with different unknown fields.
    // This is consistent with the constant hash of 0.
    if (o instanceof CollectIdsReq) {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public static final class Builder extends Message.Builder<CollectIdsReq> {

    public Builder() {
    }

    public Builder(CollectIdsReq message) {
      super(message);
    }

    @Override
    public CollectIdsReq build() {
      return new CollectIdsReq(this);
    }
  }

}
