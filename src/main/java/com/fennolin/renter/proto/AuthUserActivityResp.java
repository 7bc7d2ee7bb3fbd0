/*
 * Wire protobuf message with no fields, serving as an empty response; every instance equals every
 * other and all hash to 0, so the builder only passes itself to setBuilder.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;

public final class AuthUserActivityResp extends Message
{

    public AuthUserActivityResp()
    {
    }

    private AuthUserActivityResp(Builder builder)
    {
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        return obj instanceof AuthUserActivityResp;
    }

    public int hashCode()
    {
        return 0;
    }

    private static final long serialVersionUID = 0L;


    public static final class Builder extends com.squareup.wire.Message.Builder<AuthUserActivityResp>
    {

        public AuthUserActivityResp build()
        {
            return new AuthUserActivityResp(this);
        }

        public Builder()
        {
        }

        /**
         * Only the base class receives the message, since there are no fields to copy.
         */
        public Builder(AuthUserActivityResp message)
        {
            super(message);
        }
    }

}
