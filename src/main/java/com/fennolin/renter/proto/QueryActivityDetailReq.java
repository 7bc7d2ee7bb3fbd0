/*
 * Wraps a single UINT64 id, held in a Long, as a Wire protobuf request message under tag 1. It is
 * built directly or through its Builder, compared by that id, and its hash is cached after the
 * first nonzero result.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QueryActivityDetailReq extends Message {

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_ID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long id;

    public QueryActivityDetailReq(Long id) {
        this.id = id;
    }

    private QueryActivityDetailReq(Builder builder) {
        this(builder.id);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof QueryActivityDetailReq))
            return false;
        QueryActivityDetailReq o = (QueryActivityDetailReq) other;
        // With only one field, equality reduces to comparing id values, where two null ids count
        // as equal.
        return equals(this.id, o.id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The hash is the Long's own hash, or 0 when id is null; a null id or an id of 0 both
            // give 0 and are recomputed every call.
            result = id != null ? id.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends
            Message.Builder<QueryActivityDetailReq> {

        public Long id;

        public Builder() {
        }

        public Builder(QueryActivityDetailReq message) {
            super(message);
            // A null source leaves id null.
            if (message == null)
                return;
            this.id = message.id;
        }

        
        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        @Override
        public QueryActivityDetailReq build() {
            return new QueryActivityDetailReq(this);
        }
    }

}
