/*
 * Sends a user credential as an Okio ByteString in bytes field 1 of a Wire logout request. The
 * Builder sets the key, and build() passes it to the private constructor, which then calls
 * setBuilder. equals and hashCode depend only on the key.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class LogoutReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The constructor does not substitute this default, so a request built without a key holds
     * null rather than DEFAULT_KEY.
     */
    public static final ByteString DEFAULT_KEY = ByteString.EMPTY;

    /**
     * 用户凭证
     */
    @ProtoField(tag = 1, type = Datatype.BYTES)
    public final ByteString key;

    public LogoutReq(ByteString key) {
        this.key = key;
    }

    private LogoutReq(Builder builder) {
        this(builder.key);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof LogoutReq))
            return false;
        return equals(key, ((LogoutReq) other).key);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // ByteString.hashCode depends on the bytes, so two requests whose keys have equal contents
        // are equal and hash alike.
        return result != 0 ? result : (hashCode = (key != null ? key.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<LogoutReq> {

        /**
         * 用户凭证
         */
        public ByteString key;

        public Builder() {
        }

        public Builder(LogoutReq message) {
            super(message);
            if (message == null)
                return;
            this.key = message.key;
        }

        /**
         * 用户凭证
         */
        public Builder key(ByteString key) {
            this.key = key;
            return this;
        }

        @Override
        public LogoutReq build() {
            return new LogoutReq(this);
        }
    }

}
