/*
 * Immutable Wire protobuf message for a set-or-change-nickname request, holding one string, the
 * nickname, under tag 1. It is made either directly or by filling the nested Builder and calling
 * build(), which goes through the private constructor. Equality and the cached hash depend only on
 * nickName.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 设置/修改昵称
 *
 */
public final class UpdateNickNameReq extends Message {

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_NICKNAME = "";

  /** 昵称 */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String nickName;

  public UpdateNickNameReq(String nickName) {
    this.nickName = nickName;
  }

  private UpdateNickNameReq(Builder builder) {
    this(builder.nickName);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof UpdateNickNameReq)) return false;
    return equals(nickName, ((UpdateNickNameReq) o).nickName);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A zero cache means not yet computed, so a null nickName (hash 0) is recomputed on every
    // call, while any other value is stored once in the base class's hashCode field and reused.
    return result != 0 ? result : (hashCode = nickName != null ? nickName.hashCode() : 0);
  }

  public static final class Builder extends Message.Builder<UpdateNickNameReq> {

    public String nickName;

    public Builder() {
    }

    public Builder(UpdateNickNameReq message) {
      super(message);
      if (message == null) return;
      this.nickName = message.nickName;
    }

    /** 昵称 */
    public Builder nickName(String nickName) {
      this.nickName = nickName;
      return this;
    }

    @Override
    public UpdateNickNameReq build() {
      return new UpdateNickNameReq(this);
    }
  }
}
