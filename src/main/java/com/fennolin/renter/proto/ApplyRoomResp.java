/*
 * Wire protobuf message returning a single nested RentalTrade, assembled directly or via the
 * nested Builder; its field matches ApplyAwardResp, yet the two never compare equal because equals
 * requires an ApplyRoomResp.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ApplyRoomResp extends Message
{

    public ApplyRoomResp(RentalTrade trade)
    {
        this.trade = trade;
    }

    private ApplyRoomResp(Builder builder)
    {
        this(builder.trade);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        else
            return (obj instanceof ApplyRoomResp) && equals(trade, ((ApplyRoomResp)obj).trade);
    }

    public int hashCode()
    {
        int result = hashCode;
        if(result == 0)
        {
            // Hash is the trade's own hash; 0 from a null trade marks the cache empty, so that
            // case is recomputed on each call.
            result = trade == null ? 0 : trade.hashCode();
            hashCode = result;
        }
        return result;
    }

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1)
    public final RentalTrade trade;


    public static final class Builder extends com.squareup.wire.Message.Builder<ApplyRoomResp>
    {

        public Builder trade(RentalTrade trade)
        {
            this.trade = trade;
            return this;
        }

        public ApplyRoomResp build()
        {
            return new ApplyRoomResp(this);
        }

        public RentalTrade trade;

        public Builder()
        {
        }

        /**
         * Assigns the trade reference, so the builder and the message point at the same
         * RentalTrade.
         */
        public Builder(ApplyRoomResp message)
        {
            super(message);
            if(message != null)
                trade = message.trade;
        }
    }

}
