/*
 * Wire protobuf response whose only field, at tag 1, is a list of RentalTrade records. The
 * constructor runs the list through immutableCopyOf. The Builder screens lists given to its setter
 * with checkForNulls, and copies an existing message's list with copyOf, before build() creates
 * the message.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

public final class QueryMyApplyResp extends Message {

  private static final long serialVersionUID = 0L;

  public static final List<RentalTrade> DEFAULT_ROOMAPPLYS = Collections.emptyList();

  @ProtoField(label = REPEATED, messageType = RentalTrade.class, tag = 1)
  public final List<RentalTrade> roomApplys;

  public QueryMyApplyResp(List<RentalTrade> roomApplys) {
    this.roomApplys = immutableCopyOf(roomApplys);
  }

  private QueryMyApplyResp(Builder builder) {
    this(builder.roomApplys);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QueryMyApplyResp)) return false;
    return equals(roomApplys, ((QueryMyApplyResp) other).roomApplys);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null list hashes as 1, which equals the hash of an empty list, so both cases produce the
      // same cached value.
      result = roomApplys != null ? roomApplys.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<QueryMyApplyResp> {

    public List<RentalTrade> roomApplys;

    public Builder() {
    }

    public Builder(QueryMyApplyResp message) {
      super(message);
      if (message == null) return;
      this.roomApplys = copyOf(message.roomApplys);
    }

    public Builder roomApplys(List<RentalTrade> roomApplys) {
      this.roomApplys = checkForNulls(roomApplys);
      return this;
    }

    @Override
    public QueryMyApplyResp build() {
      return new QueryMyApplyResp(this);
    }
  }
}
