/*
 * Immutable Wire protobuf response holding one nested message, the updated AccountData, under tag
 * 1. The Builder collects that field and build() routes through the private constructor. Equality
 * and the cached hash depend only on accountData and use AccountData's own equals and hashCode.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 返回用户信息
 */
public final class UpdateNickNameResp extends Message {

  private static final long serialVersionUID = 0L;

  /** 新的用户信息 */
  @ProtoField(tag = 1)
  public final AccountData accountData;

  public UpdateNickNameResp(AccountData accountData) {
    this.accountData = accountData;
  }

  private UpdateNickNameResp(Builder builder) {
    this(builder.accountData);
    // Runs after this(...), because a constructor call must be the first statement, so the base
    // class receives the builder only once the field is already set.
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof UpdateNickNameResp)) return false;
    return equals(accountData, ((UpdateNickNameResp) o).accountData);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    return result != 0 ? result : (hashCode = accountData != null ? accountData.hashCode() : 0);
  }

  public static final class Builder extends Message.Builder<UpdateNickNameResp> {

    public AccountData accountData;

    public Builder() {
    }

    public Builder(UpdateNickNameResp message) {
      super(message);
      if (message == null) return;
      this.accountData = message.accountData;
    }

    /** 新的用户信息 */
    public Builder accountData(AccountData accountData) {
      this.accountData = accountData;
      return this;
    }

    @Override
    public UpdateNickNameResp build() {
      return new UpdateNickNameResp(this);
    }
  }
}
