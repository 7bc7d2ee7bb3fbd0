/*
 * Returns one unsigned 64-bit feedback identifier as tag 1 of a Wire message, with a Builder for
 * construction. Equality and hash depend only on that identifier.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FeedBackResp extends Message {

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_FEEDBACKID = 0L;

    /**
     * Declared UINT64 but held in a signed Long, so identifiers above 9223372036854775807 would
     * read as negative.
     */
    @ProtoField(tag = 1, type = Datatype.UINT64)
    public final Long feedBackId;

    public FeedBackResp(Long feedBackId) {
        this.feedBackId = feedBackId;
    }

    private FeedBackResp(Builder builder) {
        this(builder.feedBackId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FeedBackResp)) return false;
        FeedBackResp other = (FeedBackResp) o;
        return equals(feedBackId, other.feedBackId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Long's hash folds the high 32 bits into the low ones, so an id of 7 hashes to 7. A
            // null id gives 0, which is not kept in the cache.
            result = feedBackId != null ? feedBackId.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<FeedBackResp> {

        public Long feedBackId;

        public Builder() {
        }

        public Builder(FeedBackResp message) {
            super(message);
            if (message == null) return;
            this.feedBackId = message.feedBackId;
        }

        public Builder feedBackId(Long feedBackId) {
            this.feedBackId = feedBackId;
            return this;
        }

        @Override
        public FeedBackResp build() {
            return new FeedBackResp(this);
        }
    }
}
