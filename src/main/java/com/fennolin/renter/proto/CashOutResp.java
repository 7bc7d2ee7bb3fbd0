/*
 * Immutable protobuf response to a cash-out holding one nested BalanceLog message at tag 1, built
 * directly or through its Builder. Equality and the cached hash depend only on that log, compared
 * null-safe.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 提现响应
 */
public final class CashOutResp extends Message {

  private static final long serialVersionUID = 0L;
  
  /**
   * No datatype is given, so Wire treats the field as a nested message of the declared BalanceLog
   * class.
   */
  @ProtoField(tag = 1)
  public final BalanceLog balanceLog;

  public CashOutResp(BalanceLog balanceLog) {
    this.balanceLog = balanceLog;
  }

  private CashOutResp(Builder builder) {
    this(builder.balanceLog);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CashOutResp)) return false;
    CashOutResp other = (CashOutResp) o;
    return equals(balanceLog, other.balanceLog);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null log hashes to 0, which leaves the cache unset and repeats this check on later
      // calls.
      result = balanceLog != null ? balanceLog.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CashOutResp> {

    public BalanceLog balanceLog;

    public Builder() {
    }

    public Builder(CashOutResp message) {
      super(message);
      if (message == null) return;
      this.balanceLog = message.balanceLog;
    }

    public Builder balanceLog(BalanceLog balanceLog) {
      this.balanceLog = balanceLog;
      return this;
    }

    @Override
    public CashOutResp build() {
      return new CashOutResp(this);
    }
  }

}
