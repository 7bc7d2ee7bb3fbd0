/*
 * Immutable Wire message holding a repeated list of Elem messages in field 1. The constructor
 * stores an unmodifiable copy, so later changes to the caller's list do not reach the message. The
 * Builder copies the list back out for editing.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

public final class RichText extends Message {

    private static final long serialVersionUID = 0L;
    public static final List<Elem> DEFAULT_ELEMS = Collections.emptyList();

    @ProtoField(tag = 1, label = REPEATED, messageType = Elem.class)
    public final List<Elem> elems;

    public RichText(List<Elem> elems) {
        // Wire's immutableCopyOf turns a null list into an empty one, so elems is not null after
        // this constructor.
        this.elems = immutableCopyOf(elems);
    }

    private RichText(Builder builder) {
        this(builder.elems);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RichText)) return false;
        RichText o = (RichText) other;
        return equals(elems, o.elems);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The 1 matches an empty list's hash, so a null list and an empty list hash alike.
            result = elems != null ? elems.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RichText> {

        public List<Elem> elems;

        public Builder() {
            super();
        }

        public Builder(RichText message) {
            super(message);
            if (message != null) this.elems = copyOf(message.elems);
        }

        public Builder elems(List<Elem> elems) {
            // checkForNulls throws if the list holds a null element, so the failure shows at the
            // setter rather than at build or encode time.
            this.elems = checkForNulls(elems);
            return this;
        }

        @Override
        public RichText build() {
            return new RichText(this);
        }
    }

}
