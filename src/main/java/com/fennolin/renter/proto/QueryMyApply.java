/*
 * Wire protobuf request carrying a single unsigned 64-bit uin, built directly or through its
 * Builder; equality and the cached hash depend on uin alone.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.UINT64;

public final class QueryMyApply extends Message {

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UIN = 0L;

  @ProtoField(tag = 1, type = UINT64)
  public final Long uin;

  public QueryMyApply(Long uin) {
    this.uin = uin;
  }

  private QueryMyApply(Builder builder) {
    this(builder.uin);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QueryMyApply)) return false;
    return equals(uin, ((QueryMyApply) other).uin);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The hash is uin's Long hash, cached in the inherited field. A null uin, or one whose hash
      // is 0, leaves the cache at 0, so the hash is recomputed on every call.
      result = uin != null ? uin.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<QueryMyApply> {

    public Long uin;

    public Builder() {
    }

    public Builder(QueryMyApply message) {
      super(message);
      if (message == null) return;
      this.uin = message.uin;
    }

    public Builder uin(Long uin) {
      this.uin = uin;
      return this;
    }

    @Override
    public QueryMyApply build() {
      return new QueryMyApply(this);
    }
  }
}
