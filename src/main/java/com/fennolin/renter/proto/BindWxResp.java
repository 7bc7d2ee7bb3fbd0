/*
 * Wire protobuf message wrapping one nested PersonalUser, built directly or via the nested
 * Builder; equality and hashing depend only on that user.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BindWxResp extends Message
{

    public BindWxResp(PersonalUser user)
    {
        this.user = user;
    }

    private BindWxResp(Builder builder)
    {
        this(builder.user);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        else
            return (obj instanceof BindWxResp) && equals(user, ((BindWxResp)obj).user);
    }

    public int hashCode()
    {
        int result = hashCode;
        if(result == 0)
        {
            // The user's own hash is reused and cached; a null user gives 0, which leaves the
            // cache looking empty, so it is recomputed on every call.
            result = user == null ? 0 : user.hashCode();
            hashCode = result;
        }
        return result;
    }

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1)
    public final PersonalUser user;


    public static final class Builder extends com.squareup.wire.Message.Builder<BindWxResp>
    {

        public Builder user(PersonalUser user)
        {
            this.user = user;
            return this;
        }

        public BindWxResp build()
        {
            return new BindWxResp(this);
        }

        public PersonalUser user;

        public Builder()
        {
        }

        /**
         * The copy constructor shares the PersonalUser reference with the message rather than
         * copying it.
         */
        public Builder(BindWxResp message)
        {
            super(message);
            if(message != null)
                user = message.user;
        }
    }

}
