/*
 * Holds one unsigned 32-bit index as a Wire message under tag 1. It is built directly or through a
 * Builder, and compared and hashed by that index alone.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Face extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Value a reader can use when index is null. The constructors never fill it in.
     */
    public static final Integer DEFAULT_INDEX = 0;

    @ProtoField(tag = 1, type = Datatype.UINT32)
    public final Integer index;

    public Face(Integer index) {
        this.index = index;
    }

    private Face(Builder builder) {
        this(builder.index);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Face)) return false;
        Face other = (Face) o;
        return equals(index, other.index);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Integer's hash is the value itself, so index 5 hashes to 5. Index 0 or null gives 0,
            // which is recomputed on each call rather than cached.
            result = index != null ? index.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Face> {

        public Integer index;

        public Builder() {
        }

        public Builder(Face message) {
            super(message);
            if (message == null) return;
            this.index = message.index;
        }

        public Builder index(Integer index) {
            this.index = index;
            return this;
        }

        @Override
        public Face build() {
            return new Face(this);
        }
    }
}
