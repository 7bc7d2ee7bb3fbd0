/*
 * Wire protobuf message pairing an optional roomId with an optional remark string, built directly
 * or via the chaining Builder; both fields drive equality and the cached hash.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ApplyRoomReq extends Message
{

    public ApplyRoomReq(Long roomId, String remark)
    {
        this.roomId = roomId;
        this.remark = remark;
    }

    private ApplyRoomReq(Builder builder)
    {
        this(builder.roomId, builder.remark);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        else
            return (obj instanceof ApplyRoomReq) && equals(roomId, ((ApplyRoomReq)obj).roomId) && equals(remark, ((ApplyRoomReq)obj).remark);
    }

    public int hashCode()
    {
        int result = hashCode;
        if(result == 0)
        {
            // Combines roomId then remark with multiplier 37: roomId 1 and a null remark give
            // 1*37+0 = 37, while a null roomId with remark "a" gives 0*37+97 = 97.
            result = roomId == null ? 0 : roomId.hashCode();
            result = result * 37 + (remark == null ? 0 : remark.hashCode());
            hashCode = result;
        }
        return result;
    }

    /**
     * Neither default is applied by the constructors, so an unset roomId or remark stays null.
     */
    public static final Long DEFAULT_ROOMID = Long.valueOf(0L);
    public static final String DEFAULT_REMARK = "";
    private static final long serialVersionUID = 0L;
    /**
     * Declared unsigned 64-bit but read into a signed Long, so ids above Long.MAX_VALUE show up
     * negative.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long roomId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String remark;


    public static final class Builder extends com.squareup.wire.Message.Builder<ApplyRoomReq>
    {

        public Builder roomId(Long roomId)
        {
            this.roomId = roomId;
            return this;
        }

        public Builder remark(String remark)
        {
            this.remark = remark;
            return this;
        }

        public ApplyRoomReq build()
        {
            return new ApplyRoomReq(this);
        }

        public Long roomId;
        public String remark;

        public Builder()
        {
        }

        public Builder(ApplyRoomReq message)
        {
            super(message);
            if(message != null)
            {
                roomId = message.roomId;
                remark = message.remark;
            }
        }
    }

}
