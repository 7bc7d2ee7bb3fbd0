/*
 * Immutable protobuf request pairing a nested CollectRoomId at tag 1 with a SubletUserActionType
 * enum at tag 3. It is built directly or through its Builder. equals compares both fields
 * null-safe, and hashCode caches a combined value.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 收藏房子请求
 */
public final class CollectionRoomReq extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * The proto default is the submit action, yet an unset actionType stays null, since the
   * constructor does not fill it in.
   */
  public static final SubletUserActionType DEFAULT_ACTIONTYPE = SubletUserActionType.submit;

  /**
   * Declared before the tag 1 field, but wire encoding follows tags, not source order. The
   * constructor takes collectRoomId first.
   */
  @ProtoField(tag = 3, type = Datatype.ENUM)
  public final SubletUserActionType actionType;
  
  @ProtoField(tag = 1)
  public final CollectRoomId collectRoomId;

  public CollectionRoomReq(CollectRoomId collectRoomId, SubletUserActionType actionType) {
    this.collectRoomId = collectRoomId;
    this.actionType = actionType;
  }

  private CollectionRoomReq(Builder builder) {
    this(builder.collectRoomId, builder.actionType);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CollectionRoomReq)) return false;
    CollectionRoomReq other = (CollectionRoomReq) o;
    return equals(collectRoomId, other.collectRoomId) && equals(actionType, other.actionType);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = collectRoomId != null ? collectRoomId.hashCode() : 0;
      // Computes the collectRoomId hash times 37 plus the enum hash. The nested part is that
      // message's own cached hash, and a null id contributes 0.
      result = result * 37 + (actionType != null ? actionType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CollectionRoomReq> {

    public CollectRoomId collectRoomId;
    public SubletUserActionType actionType;

    public Builder() {
    }

    /**
     * Shares the nested CollectRoomId reference. Its fields are final, so the builder and the
     * original message can't diverge through it.
     */
    public Builder(CollectionRoomReq message) {
      super(message);
      if (message == null) return;
      this.collectRoomId = message.collectRoomId;
      this.actionType = message.actionType;
    }
    
    public Builder collectRoomId(CollectRoomId collectRoomId) {
      this.collectRoomId = collectRoomId;
      return this;
    }

    public Builder actionType(SubletUserActionType actionType) {
      this.actionType = actionType;
      return this;
    }

    @Override
    public CollectionRoomReq build() {
      return new CollectionRoomReq(this);
    }
  }

}
