/*
 * Wire protobuf message pairing an integer source with a nested WxUserInfo, built directly or via
 * the chaining Builder; both fields decide equality and the cached hash.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BindWxReq extends Message
{

    public BindWxReq(Integer source, WxUserInfo wxUser)
    {
        this.source = source;
        this.wxUser = wxUser;
    }

    private BindWxReq(Builder builder)
    {
        this(builder.source, builder.wxUser);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        else
            return (obj instanceof BindWxReq) && equals(source, ((BindWxReq)obj).source) && equals(wxUser, ((BindWxReq)obj).wxUser);
    }

    public int hashCode()
    {
        int result = hashCode;
        if(result == 0)
        {
            // Combines source then wxUser with multiplier 37: source 2 and a null wxUser give
            // 2*37+0 = 74; all-null input gives 0, which is recomputed on each call.
            result = source == null ? 0 : source.hashCode();
            result = result * 37 + (wxUser == null ? 0 : wxUser.hashCode());
            hashCode = result;
        }
        return result;
    }

    /**
     * The constructors never fall back to DEFAULT_SOURCE, so an unset source stays null.
     */
    public static final Integer DEFAULT_SOURCE = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer source;
    /**
     * No datatype is given, so the annotation's default applies and the field is encoded as a
     * nested message from WxUserInfo's own tagged fields.
     */
    @ProtoField(tag = 2)
    public final WxUserInfo wxUser;


    public static final class Builder extends com.squareup.wire.Message.Builder<BindWxReq>
    {

        public Builder source(Integer source)
        {
            this.source = source;
            return this;
        }

        public Builder wxUser(WxUserInfo wxUser)
        {
            this.wxUser = wxUser;
            return this;
        }

        public BindWxReq build()
        {
            return new BindWxReq(this);
        }

        public Integer source;
        public WxUserInfo wxUser;

        public Builder()
        {
        }

        public Builder(BindWxReq message)
        {
            super(message);
            if(message != null)
            {
                source = message.source;
                wxUser = message.wxUser;
            }
        }
    }

}
