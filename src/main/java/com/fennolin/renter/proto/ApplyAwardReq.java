/*
 * Wire protobuf message with one optional, final applyId field, created directly or through the
 * nested Builder, whose build passes its field to the private constructor. Equality and hashing
 * look only at applyId.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ApplyAwardReq extends Message
{

    public ApplyAwardReq(Long applyId)
    {
        this.applyId = applyId;
    }

    private ApplyAwardReq(Builder builder)
    {
        this(builder.applyId);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        else
            return (obj instanceof ApplyAwardReq) && equals(applyId, ((ApplyAwardReq)obj).applyId);
    }

    public int hashCode()
    {
        int result = hashCode;
        if(result == 0)
        {
            // A set applyId hashes to its Long hash, so applyId 5 gives 5; null gives 0, and a 0
            // result is recomputed on every call because 0 marks the inherited cache as empty.
            result = applyId == null ? 0 : applyId.hashCode();
            hashCode = result;
        }
        return result;
    }

    public static final Long DEFAULT_APPLYID = Long.valueOf(0L);
    private static final long serialVersionUID = 0L;
    /**
     * Unsigned 64-bit on the wire but a signed Long here; nothing in this class substitutes
     * DEFAULT_APPLYID for null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long applyId;


    public static final class Builder extends com.squareup.wire.Message.Builder<ApplyAwardReq>
    {

        public Builder applyId(Long applyId)
        {
            this.applyId = applyId;
            return this;
        }

        public ApplyAwardReq build()
        {
            return new ApplyAwardReq(this);
        }

        public Long applyId;

        public Builder()
        {
        }

        public Builder(ApplyAwardReq message)
        {
            super(message);
            if(message != null)
                applyId = message.applyId;
        }
    }

}
