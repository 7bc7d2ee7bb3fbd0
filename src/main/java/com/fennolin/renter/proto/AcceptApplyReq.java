/*
 * Request message carrying the id of the application to accept as a uint64 under tag 1. It is
 * built either directly or through the Builder, whose build goes through the private constructor.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.UINT64;

/**
 * 同意申请接口
 */
public final class AcceptApplyReq extends Message {

    /**
     * Not applied automatically: an unset applyId stays null rather than taking this zero.
     */
    public static final Long DEFAULT_APPLYID = 0L;
    private static final long serialVersionUID = 0L;

    /**
     * 要同意的申请号
     */
    @ProtoField(tag = 1, type = UINT64)
    public final Long applyId;

    public AcceptApplyReq(Long applyId) {
        this.applyId = applyId;
    }

    private AcceptApplyReq(Builder builder) {
        this(builder.applyId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AcceptApplyReq)) return false;
        return equals(applyId, ((AcceptApplyReq) other).applyId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Caches the Long hash in the inherited field, so applyId 7 hashes to 7, while a null
        // applyId hashes to 0 and is recomputed on every call.
        return result != 0 ? result : (hashCode = (applyId != null ? applyId.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<AcceptApplyReq> {

        public Long applyId;

        public Builder() {
        }

        public Builder(AcceptApplyReq message) {
            super(message);
            if (message == null) return;
            this.applyId = message.applyId;
        }

        /**
         * 要同意的申请号
         */
        public Builder applyId(Long applyId) {
            this.applyId = applyId;
            return this;
        }

        @Override
        public AcceptApplyReq build() {
            return new AcceptApplyReq(this);
        }
    }
}
