/*
 * Immutable protobuf response carrying a repeated string field, roomGenIds, at tag 1. The
 * constructor stores an unmodifiable copy of the list. Builder(message) works on its own mutable
 * copy, so edits on one side never reach the other. Equality and the cached hash follow the list.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * ids
 */
public final class CollectIdsResp extends Message {

  private static final long serialVersionUID = 0L;
  public static final List<String> DEFAULT_ROOMGENIDS = Collections.emptyList();

  @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REPEATED)
  public final List<String> roomGenIds;

  public CollectIdsResp(List<String> roomGenIds) {
    // immutableCopyOf detaches the message from the caller's list, so later edits to that list
    // don't alter this message.
    this.roomGenIds = immutableCopyOf(roomGenIds);
  }

  private CollectIdsResp(Builder builder) {
    this(builder.roomGenIds);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CollectIdsResp)) return false;
    CollectIdsResp other = (CollectIdsResp) o;
    return equals(roomGenIds, other.roomGenIds);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // By the List contract an empty list hashes to 1, the same as the null fallback. Both cases
      // therefore produce 1 and are cached.
      result = roomGenIds != null ? roomGenIds.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CollectIdsResp> {

    public List<String> roomGenIds;

    public Builder() {
    }

    public Builder(CollectIdsResp message) {
      super(message);
      if (message == null) return;
      this.roomGenIds = copyOf(message.roomGenIds);
    }

    public Builder roomGenIds(List<String> roomGenIds) {
      // checkForNulls rejects a list with null elements at this point rather than at encoding
      // time.
      this.roomGenIds = checkForNulls(roomGenIds);
      return this;
    }

    @Override
    public CollectIdsResp build() {
      return new CollectIdsResp(this);
    }
  }

}
