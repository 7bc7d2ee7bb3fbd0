/*
 * Carries one free-text suggestion string as tag 1 of a Wire request message. It is created
 * directly or through a Builder, and compared and hashed by that string alone.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FeedBackReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Fallback for a null suggestion. The constructors don't apply it, so an unset suggestion
     * stays null.
     */
    public static final String DEFAULT_SUGGEST = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String suggest;

    public FeedBackReq(String suggest) {
        this.suggest = suggest;
    }

    private FeedBackReq(Builder builder) {
        this(builder.suggest);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FeedBackReq)) return false;
        FeedBackReq other = (FeedBackReq) o;
        return equals(suggest, other.suggest);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Stores the string's own hash. A null suggestion gives 0, which the cache treats as
            // not yet computed.
            result = suggest != null ? suggest.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<FeedBackReq> {

        public String suggest;

        public Builder() {
        }

        public Builder(FeedBackReq message) {
            super(message);
            // Copying from null leaves suggest null.
            if (message == null) return;
            this.suggest = message.suggest;
        }

        public Builder suggest(String suggest) {
            this.suggest = suggest;
            return this;
        }

        @Override
        public FeedBackReq build() {
            return new FeedBackReq(this);
        }
    }
}
