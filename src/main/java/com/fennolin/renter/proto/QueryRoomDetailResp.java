/*
 * Wire protobuf response describing one Room: the RentalTrade list attached to it, a separate
 * myTrade entry and the isRoomOwner flag. The Builder collects the four values through chained
 * setters, and build() passes them through the private constructor to the public one before
 * calling setBuilder. Equality compares all four fields. The hash folds them in declaration order
 * with multiplier 37 and caches the result in the inherited field.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Label.REPEATED;

public final class QueryRoomDetailResp extends Message {

  private static final long serialVersionUID = 0L;

  public static final List<RentalTrade> DEFAULT_TRADES = Collections.emptyList();
  /**
   * Default for isRoomOwner. The constructor does not apply it, so an unset flag stays null rather
   * than false.
   */
  public static final Boolean DEFAULT_ISROOMOWNER = false;

  @ProtoField(tag = 1)
  public final Room room;

  @ProtoField(label = REPEATED, messageType = RentalTrade.class, tag = 2)
  public final List<RentalTrade> trades;

  @ProtoField(tag = 3)
  public final RentalTrade myTrade;

  @ProtoField(tag = 4, type = BOOL)
  public final Boolean isRoomOwner;

  public QueryRoomDetailResp(Room room, List<RentalTrade> trades, RentalTrade myTrade, Boolean isRoomOwner) {
    this.room = room;
    this.trades = immutableCopyOf(trades);
    this.myTrade = myTrade;
    this.isRoomOwner = isRoomOwner;
  }

  private QueryRoomDetailResp(Builder builder) {
    this(builder.room, builder.trades, builder.myTrade, builder.isRoomOwner);
    // setBuilder runs only after the delegated constructor has assigned every field, because Java
    // requires the this(...) call to come first.
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QueryRoomDetailResp)) return false;
    QueryRoomDetailResp o = (QueryRoomDetailResp) other;
    return equals(room, o.room)
        && equals(trades, o.trades)
        && equals(myTrade, o.myTrade)
        && equals(isRoomOwner, o.isRoomOwner);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = room != null ? room.hashCode() : 0;
      // A null trades list adds 1, while the other null fields add 0. Example with only
      // isRoomOwner set to true (Boolean hash 1231): 0, then 0*37+1 = 1, then 1*37 = 37, then
      // 37*37+1231 = 2600.
      result = result * 37 + (trades != null ? trades.hashCode() : 1);
      result = result * 37 + (myTrade != null ? myTrade.hashCode() : 0);
      result = result * 37 + (isRoomOwner != null ? isRoomOwner.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<QueryRoomDetailResp> {

    public Room room;
    public List<RentalTrade> trades;
    public RentalTrade myTrade;
    public Boolean isRoomOwner;

    public Builder() {
    }

    public Builder(QueryRoomDetailResp message) {
      super(message);
      if (message == null) return;
      this.room = message.room;
      this.trades = copyOf(message.trades);
      this.myTrade = message.myTrade;
      this.isRoomOwner = message.isRoomOwner;
    }

    public Builder room(Room room) {
      this.room = room;
      return this;
    }

    public Builder trades(List<RentalTrade> trades) {
      this.trades = checkForNulls(trades);
      return this;
    }

    public Builder myTrade(RentalTrade myTrade) {
      this.myTrade = myTrade;
      return this;
    }

    public Builder isRoomOwner(Boolean isRoomOwner) {
      this.isRoomOwner = isRoomOwner;
      return this;
    }

    @Override
    public QueryRoomDetailResp build() {
      return new QueryRoomDetailResp(this);
    }
  }
}
