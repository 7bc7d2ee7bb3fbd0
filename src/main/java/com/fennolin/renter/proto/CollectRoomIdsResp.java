/*
 * Immutable protobuf response holding a repeated list of nested CollectRoomId messages at tag 1.
 * The constructor keeps an unmodifiable copy of the list. Builder(message) starts from a fresh
 * mutable copy, so editing a builder does not touch the message. Equality and the cached hash
 * follow the list, which compares its elements with their own equals.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 收藏id
 */
public final class CollectRoomIdsResp extends Message {

  private static final long serialVersionUID = 0L;
  public static final List<CollectRoomId> DEFAULT_COLLECTROOMID = Collections.emptyList();

  @ProtoField(tag = 1, label = Label.REPEATED, messageType = CollectRoomId.class)
  public final List<CollectRoomId> collectRoomId;

  public CollectRoomIdsResp(List<CollectRoomId> collectRoomId) {
    // Copying here means later changes to the passed list can't change this message.
    this.collectRoomId = immutableCopyOf(collectRoomId);
  }

  private CollectRoomIdsResp(Builder builder) {
    this(builder.collectRoomId);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CollectRoomIdsResp)) return false;
    CollectRoomIdsResp other = (CollectRoomIdsResp) o;
    return equals(collectRoomId, other.collectRoomId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Null and an empty list both hash to 1. By the List contract, a list holding one
      // CollectRoomId whose hash is h gives 31+h.
      result = collectRoomId != null ? collectRoomId.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CollectRoomIdsResp> {

    public List<CollectRoomId> collectRoomId;

    public Builder() {
    }

    public Builder(CollectRoomIdsResp message) {
      super(message);
      if (message == null) return;
      this.collectRoomId = copyOf(message.collectRoomId);
    }

    public Builder collectRoomId(List<CollectRoomId> collectRoomId) {
      // Throws if any element is null, so a null entry is caught when the list is set rather than
      // when it is encoded.
      this.collectRoomId = checkForNulls(collectRoomId);
      return this;
    }

    @Override
    public CollectRoomIdsResp build() {
      return new CollectRoomIdsResp(this);
    }
  }

}
