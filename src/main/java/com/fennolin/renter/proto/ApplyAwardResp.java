/*
 * Wire protobuf message wrapping a single nested RentalTrade, built directly or via the nested
 * Builder. Equality and the cached hash delegate entirely to that trade, so two responses are
 * equal exactly when their trades are equal or both null.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ApplyAwardResp extends Message
{

    public ApplyAwardResp(RentalTrade trade)
    {
        this.trade = trade;
    }

    private ApplyAwardResp(Builder builder)
    {
        this(builder.trade);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        else
            return (obj instanceof ApplyAwardResp) && equals(trade, ((ApplyAwardResp)obj).trade);
    }

    public int hashCode()
    {
        int result = hashCode;
        if(result == 0)
        {
            // Reuses the trade's own hash and stores it in the inherited field, but a 0 result, as
            // for a null trade, is recomputed on each call.
            result = trade == null ? 0 : trade.hashCode();
            hashCode = result;
        }
        return result;
    }

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1)
    public final RentalTrade trade;


    public static final class Builder extends com.squareup.wire.Message.Builder<ApplyAwardResp>
    {

        public Builder trade(RentalTrade trade)
        {
            this.trade = trade;
            return this;
        }

        public ApplyAwardResp build()
        {
            return new ApplyAwardResp(this);
        }

        public RentalTrade trade;

        public Builder()
        {
        }

        public Builder(ApplyAwardResp message)
        {
            super(message);
            if(message != null)
                trade = message.trade;
        }
    }

}
