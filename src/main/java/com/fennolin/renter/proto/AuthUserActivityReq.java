/*
 * Wire protobuf message naming an activityId and a userId, built directly or via the chaining
 * Builder; both ids take part in equality and the cached hash.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AuthUserActivityReq extends Message
{

    public AuthUserActivityReq(Long activityId, Long userId)
    {
        this.activityId = activityId;
        this.userId = userId;
    }

    private AuthUserActivityReq(Builder builder)
    {
        // Both arguments are Long, so swapping them would compile and silently exchange the ids;
        // keep the order activityId, userId.
        this(builder.activityId, builder.userId);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        else
            return (obj instanceof AuthUserActivityReq) && equals(activityId, ((AuthUserActivityReq)obj).activityId) && equals(userId, ((AuthUserActivityReq)obj).userId);
    }

    public int hashCode()
    {
        int result = hashCode;
        if(result == 0)
        {
            // Hash folds activityId then userId with multiplier 37: ids 5 and 7 give 5*37+7 = 192,
            // and two null ids give 0, which is recomputed on each call.
            result = activityId == null ? 0 : activityId.hashCode();
            result = result * 37 + (userId == null ? 0 : userId.hashCode());
            hashCode = result;
        }
        return result;
    }

    public static final Long DEFAULT_ACTIVITYID = Long.valueOf(0L);
    public static final Long DEFAULT_USERID = Long.valueOf(0L);
    private static final long serialVersionUID = 0L;
    /**
     * Both ids are unsigned 64-bit on the wire yet signed Long here, and DEFAULT_ACTIVITYID and
     * DEFAULT_USERID are never substituted for null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long activityId;
    @ProtoField(tag = 2, type = Message.Datatype.UINT64)
    public final Long userId;


    public static final class Builder extends com.squareup.wire.Message.Builder<AuthUserActivityReq>
    {

        public Builder activityId(Long activityId)
        {
            this.activityId = activityId;
            return this;
        }

        public Builder userId(Long userId)
        {
            this.userId = userId;
            return this;
        }

        public AuthUserActivityReq build()
        {
            return new AuthUserActivityReq(this);
        }

        public Long activityId;
        public Long userId;

        public Builder()
        {
        }

        public Builder(AuthUserActivityReq message)
        {
            super(message);
            if(message != null)
            {
                activityId = message.activityId;
                userId = message.userId;
            }
        }
    }

}
