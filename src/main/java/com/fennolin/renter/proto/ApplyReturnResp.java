/*
 * Wire protobuf message wrapping one nested ActivityInfo, built directly or via the nested
 * Builder; equality and hashing delegate entirely to that ActivityInfo.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ApplyReturnResp extends Message
{

    public ApplyReturnResp(ActivityInfo activityInfo)
    {
        this.activityInfo = activityInfo;
    }

    private ApplyReturnResp(Builder builder)
    {
        this(builder.activityInfo);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        else
            return (obj instanceof ApplyReturnResp) && equals(activityInfo, ((ApplyReturnResp)obj).activityInfo);
    }

    public int hashCode()
    {
        int result = hashCode;
        if(result == 0)
        {
            // Uses the ActivityInfo hash as is and caches it in the inherited field; a null
            // activityInfo yields 0, which counts as not cached and is recomputed on each call.
            result = activityInfo == null ? 0 : activityInfo.hashCode();
            hashCode = result;
        }
        return result;
    }

    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1)
    public final ActivityInfo activityInfo;


    public static final class Builder extends com.squareup.wire.Message.Builder<ApplyReturnResp>
    {

        public Builder activityInfo(ActivityInfo activityInfo)
        {
            this.activityInfo = activityInfo;
            return this;
        }

        public ApplyReturnResp build()
        {
            return new ApplyReturnResp(this);
        }

        public ActivityInfo activityInfo;

        public Builder()
        {
        }

        /**
         * Starts from an existing response so its field can be replaced; a null message leaves
         * activityInfo null.
         */
        public Builder(ApplyReturnResp message)
        {
            super(message);
            if(message != null)
                activityInfo = message.activityInfo;
        }
    }

}
