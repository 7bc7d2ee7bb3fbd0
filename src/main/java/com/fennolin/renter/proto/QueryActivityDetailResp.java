/*
 * Wraps one nested ActivityInfo message under tag 1 as a Wire protobuf response. It is built
 * directly or through its Builder, compared through ActivityInfo's own equals, and its hash is
 * cached.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QueryActivityDetailResp extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * No type attribute is given because the field holds a message rather than a scalar, and no
     * DEFAULT constant exists for it.
     */
    @ProtoField(tag = 1)
    public final ActivityInfo activityInfo;

    public QueryActivityDetailResp(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    private QueryActivityDetailResp(Builder builder) {
        this(builder.activityInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof QueryActivityDetailResp))
            return false;
        QueryActivityDetailResp o = (QueryActivityDetailResp) other;
        // Equality depends entirely on ActivityInfo's own equals, so two responses are equal
        // exactly when their nested messages are.
        return equals(this.activityInfo, o.activityInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Reuses the nested message's hash; a null activityInfo hashes to 0 and is recomputed
            // on each call.
            result = activityInfo != null ? activityInfo.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends
            Message.Builder<QueryActivityDetailResp> {

        public ActivityInfo activityInfo;

        public Builder() {
        }

        public Builder(QueryActivityDetailResp message) {
            super(message);
            if (message == null)
                return;
            // The nested message is shared by reference, so the builder and the source point to
            // the same ActivityInfo instance.
            this.activityInfo = message.activityInfo;
        }

        
        public Builder activityInfo(ActivityInfo activityInfo) {
            this.activityInfo = activityInfo;
            return this;
        }

        @Override
        public QueryActivityDetailResp build() {
            return new QueryActivityDetailResp(this);
        }
    }

}
