/*
 * Immutable Wire message carrying a single icon string in field 1, null when unset. It is built
 * directly or through Builder; equality compares icon, and the hash is cached in the base-class
 * field.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class UpdateIcomReq extends Message {

    /**
     * Protobuf default for icon; readers fall back to it when icon is null.
     */
    public static final String DEFAULT_ICON = "";
    private static final long serialVersionUID = 0L;

    /**
     * 用户的头像
     */
    @ProtoField(tag = 1, type = STRING)
    public final String icon;

    public UpdateIcomReq(String icon) {
        this.icon = icon;
    }

    private UpdateIcomReq(Builder builder) {
        this(builder.icon);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateIcomReq)) return false;
        UpdateIcomReq o = (UpdateIcomReq) other;
        return equals(icon, o.icon);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: icon "a" hashes to 97 and is cached. A null icon gives 0, which the cache
            // treats as empty, so it is recomputed on each call.
            result = icon != null ? icon.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UpdateIcomReq> {

        public String icon;

        public Builder() {
            super();
        }

        public Builder(UpdateIcomReq message) {
            super(message);
            if (message != null) this.icon = message.icon;
        }

        /**
         * 用户的头像
         */
        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        @Override
        public UpdateIcomReq build() {
            return new UpdateIcomReq(this);
        }
    }

}
