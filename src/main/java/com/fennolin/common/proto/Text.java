/*
 * Immutable Wire message holding one string, str, in field 1, where null means unset. Build it
 * directly or through Builder; equality compares str, and the hash is computed once and cached.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class Text extends Message {

    /**
     * Protobuf default for str; readers fall back to it when str is null.
     */
    public static final String DEFAULT_STR = "";
    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = STRING)
    public final String str;

    public Text(String str) {
        this.str = str;
    }

    private Text(Builder builder) {
        this(builder.str);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Text)) return false;
        Text o = (Text) other;
        return equals(str, o.str);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Cached in the base-class field with 0 as empty, so a null str (hash 0) is recomputed on
        // each call.
        if (result == 0) {
            result = str != null ? str.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Text> {

        public String str;

        public Builder() {
            super();
        }

        public Builder(Text message) {
            super(message);
            if (message != null) this.str = message.str;
        }

        public Builder str(String str) {
            this.str = str;
            return this;
        }

        @Override
        public Text build() {
            return new Text(this);
        }
    }

}
