/*
 * Immutable protobuf item pairing a CollectionRoomType at tag 1 with a raw byte payload at tag 2.
 * The payload is held as an okio ByteString and is not parsed or checked here. The item is
 * constructed directly or through its Builder, and equals and the cached hash cover both fields.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * 收藏房子item
 */
public final class CollectionRoom extends Message {

  private static final long serialVersionUID = 0L;
  public static final CollectionRoomType DEFAULT_TYPE = CollectionRoomType.rentalRoom;
  /**
   * ByteString.EMPTY is the proto default for bytes. An unset item still stays null, because the
   * constructor does not apply it.
   */
  public static final ByteString DEFAULT_ITEM = ByteString.EMPTY;

  @ProtoField(tag = 1, type = Datatype.ENUM)
  public final CollectionRoomType type;

  @ProtoField(tag = 2, type = Datatype.BYTES)
  public final ByteString item;

  public CollectionRoom(CollectionRoomType type, ByteString item) {
    this.type = type;
    this.item = item;
  }

  private CollectionRoom(Builder builder) {
    this(builder.type, builder.item);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CollectionRoom)) return false;
    CollectionRoom other = (CollectionRoom) o;
    // ByteString equality compares contents, so two items holding the same bytes in different
    // instances are equal.
    return equals(type, other.type) && equals(item, other.item);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = type != null ? type.hashCode() : 0;
      // Combines the parts as typeHash*37+itemHash. A null type contributes 0, so the result is
      // then the item's hash alone. The enum part is an identity hash and can differ between runs.
      result = result * 37 + (item != null ? item.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CollectionRoom> {

    public CollectionRoomType type;
    public ByteString item;

    public Builder() {
    }

    public Builder(CollectionRoom message) {
      super(message);
      if (message == null) return;
      this.type = message.type;
      this.item = message.item;
    }

    public Builder type(CollectionRoomType type) {
      this.type = type;
      return this;
    }

    public Builder item(ByteString item) {
      this.item = item;
      return this;
    }

    @Override
    public CollectionRoom build() {
      return new CollectionRoom(this);
    }
  }

}
