/*
 * Wire protobuf response that pairs one RoomSeek with the RentalTrade list attached to it, a
 * separate myTrade entry and the isRoomAskwner flag. As with the sibling messages, the Builder's
 * chained setters feed build(), which calls the private constructor; that constructor defers to
 * the public one and then calls setBuilder. Equality compares all four fields in declaration
 * order. The hash folds them in the same order with multiplier 37 before caching the result.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Label.REPEATED;

public final class QueryRoomAskResp extends Message {

  private static final long serialVersionUID = 0L;

  public static final List<RentalTrade> DEFAULT_TRADES = Collections.emptyList();
  /**
   * Default for isRoomAskwner. The constructor does not apply it, so an unset flag is null rather
   * than false.
   */
  public static final Boolean DEFAULT_ISROOMASKWNER = false;

  @ProtoField(tag = 1)
  public final RoomSeek roomSeek;

  @ProtoField(label = REPEATED, messageType = RentalTrade.class, tag = 2)
  public final List<RentalTrade> trades;

  @ProtoField(tag = 3)
  public final RentalTrade myTrade;

  @ProtoField(tag = 4, type = BOOL)
  public final Boolean isRoomAskwner;

  public QueryRoomAskResp(RoomSeek roomSeek, List<RentalTrade> trades, RentalTrade myTrade, Boolean isRoomAskwner) {
    this.roomSeek = roomSeek;
    // Only trades goes through immutableCopyOf; roomSeek and myTrade are stored as passed.
    this.trades = immutableCopyOf(trades);
    this.myTrade = myTrade;
    this.isRoomAskwner = isRoomAskwner;
  }

  private QueryRoomAskResp(Builder builder) {
    this(builder.roomSeek, builder.trades, builder.myTrade, builder.isRoomAskwner);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QueryRoomAskResp)) return false;
    QueryRoomAskResp o = (QueryRoomAskResp) other;
    return equals(roomSeek, o.roomSeek)
        && equals(trades, o.trades)
        && equals(myTrade, o.myTrade)
        && equals(isRoomAskwner, o.isRoomAskwner);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = roomSeek != null ? roomSeek.hashCode() : 0;
      // Unlike the other fields, a null trades list adds 1 rather than 0. Example with an empty
      // list and everything else null: 0*37+1 = 1, then 1*37 = 37, then 37*37 = 1369.
      result = result * 37 + (trades != null ? trades.hashCode() : 1);
      result = result * 37 + (myTrade != null ? myTrade.hashCode() : 0);
      result = result * 37 + (isRoomAskwner != null ? isRoomAskwner.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<QueryRoomAskResp> {

    public RoomSeek roomSeek;
    public List<RentalTrade> trades;
    public RentalTrade myTrade;
    public Boolean isRoomAskwner;

    public Builder() {
    }

    public Builder(QueryRoomAskResp message) {
      super(message);
      if (message == null) return;
      this.roomSeek = message.roomSeek;
      this.trades = copyOf(message.trades);
      this.myTrade = message.myTrade;
      this.isRoomAskwner = message.isRoomAskwner;
    }

    public Builder roomSeek(RoomSeek roomSeek) {
      this.roomSeek = roomSeek;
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

    public Builder isRoomAskwner(Boolean isRoomAskwner) {
      this.isRoomAskwner = isRoomAskwner;
      return this;
    }

    @Override
    public QueryRoomAskResp build() {
      return new QueryRoomAskResp(this);
    }
  }
}
