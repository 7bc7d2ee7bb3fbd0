/*
 * Carries a userId (UINT64 in a Long) and the page and pageSize values (INT32) as a Wire protobuf
 * request under tags 1 to 3. Values flow from the Builder's setters through build into the private
 * constructor and on to the public one. equals and hashCode work over all three fields, and the
 * hash is cached after the first nonzero result.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QueryActivityListReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Defaults for absent fields; constructors never substitute them, so unset fields stay null.
     */
    public static final Long DEFAULT_USERID = 0L;
    public static final Integer DEFAULT_PAGE = 0;
    public static final Integer DEFAULT_PAGESIZE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long userId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer page;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer pageSize;

    public QueryActivityListReq(Long userId, Integer page, Integer pageSize) {
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
    }

    private QueryActivityListReq(Builder builder) {
        this(builder.userId, builder.page, builder.pageSize);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof QueryActivityListReq))
            return false;
        QueryActivityListReq o = (QueryActivityListReq) other;
        // userId is compared first, then page and pageSize; each comparison handles null on either
        // side.
        return equals(this.userId, o.userId) && equals(this.page, o.page)
                && equals(this.pageSize, o.pageSize);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With userId 7, page 1 and pageSize 20 the hash runs 7, then 7*37+1=260, then
            // 260*37+20=9640.
            result = userId != null ? userId.hashCode() : 0;
            result = result * 37 + (page != null ? page.hashCode() : 0);
            result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends
            Message.Builder<QueryActivityListReq> {

        public Long userId;
        public Integer page;
        public Integer pageSize;

        public Builder() {
        }

        public Builder(QueryActivityListReq message) {
            super(message);
            // A null source leaves all three builder fields null.
            if (message == null)
                return;
            this.userId = message.userId;
            this.page = message.page;
            this.pageSize = message.pageSize;
        }

        
        /**
         * Setters accept null and any int or long value, with no range check on page or pageSize.
         */
        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        
        public Builder page(Integer page) {
            this.page = page;
            return this;
        }

        
        public Builder pageSize(Integer pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        @Override
        public QueryActivityListReq build() {
            return new QueryActivityListReq(this);
        }
    }

}
