/*
 * Carries page and pageSize as INT32 values in a Wire protobuf request under tags 1 and 2. It has
 * no user field, unlike the activity list request. The Builder's setters feed build, which goes
 * through the private constructor into the public one. equals compares both fields, and hashCode
 * caches a two-step fold.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QueryCollectListReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Defaults for absent fields; unset fields remain null rather than taking these values.
     */
    public static final Integer DEFAULT_PAGE = 0;
    public static final Integer DEFAULT_PAGESIZE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer page;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer pageSize;

    public QueryCollectListReq(Integer page, Integer pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    private QueryCollectListReq(Builder builder) {
        this(builder.page, builder.pageSize);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof QueryCollectListReq))
            return false;
        QueryCollectListReq o = (QueryCollectListReq) other;
        // Both values must match, and two nulls in the same position count as equal.
        return equals(this.page, o.page) && equals(this.pageSize, o.pageSize);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With page 2 and pageSize 15 the hash is 2, then 2*37+15=89; both null gives 0, which
            // is recomputed each call.
            result = page != null ? page.hashCode() : 0;
            result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends
            Message.Builder<QueryCollectListReq> {

        public Integer page;
        public Integer pageSize;

        public Builder() {
        }

        public Builder(QueryCollectListReq message) {
            super(message);
            // A null source message leaves page and pageSize null.
            if (message == null)
                return;
            this.page = message.page;
            this.pageSize = message.pageSize;
        }

        
        /**
         * No check is made on the value, so zero, negative or null pages pass straight into the
         * message.
         */
        public Builder page(Integer page) {
            this.page = page;
            return this;
        }

        
        public Builder pageSize(Integer pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        @Override
        public QueryCollectListReq build() {
            return new QueryCollectListReq(this);
        }
    }

}
