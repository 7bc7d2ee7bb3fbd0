/*
 * Request message carrying the id of the recommendation to accept as a uint64 under tag 1.
 * Instances cannot change after construction; the Builder gathers the id, and build hands it and
 * the builder itself to the private constructor.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.UINT64;

/**
 * 同意推荐接口
 */
public final class AcceptRecommendReq extends Message {

    /**
     * The constructors do not apply this value, so readers must substitute it when recommendId is
     * null.
     */
    public static final Long DEFAULT_RECOMMENDID = 0L;
    private static final long serialVersionUID = 0L;

    /**
     * 要同意的推荐号
     */
    @ProtoField(tag = 1, type = UINT64)
    public final Long recommendId;

    public AcceptRecommendReq(Long recommendId) {
        this.recommendId = recommendId;
    }

    private AcceptRecommendReq(Builder builder) {
        this(builder.recommendId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AcceptRecommendReq)) return false;
        // Two requests are equal only when both recommendIds are equal or both are null, and no
        // other state is compared.
        return equals(recommendId, ((AcceptRecommendReq) other).recommendId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        return result != 0 ? result : (hashCode = (recommendId != null ? recommendId.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<AcceptRecommendReq> {

        public Long recommendId;

        public Builder() {
        }

        public Builder(AcceptRecommendReq message) {
            super(message);
            if (message == null) return;
            this.recommendId = message.recommendId;
        }

        /**
         * 要同意的推荐号
         */
        public Builder recommendId(Long recommendId) {
            this.recommendId = recommendId;
            return this;
        }

        @Override
        public AcceptRecommendReq build() {
            return new AcceptRecommendReq(this);
        }
    }
}
