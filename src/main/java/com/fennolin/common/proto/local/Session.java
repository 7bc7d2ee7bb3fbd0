/*
 * Holds a user's session record as a Wire protobuf message with six nullable fields, each bound to
 * a wire tag and type by its annotation. Callers either pass all six values to the public
 * constructor or fill a Builder through its chained setters and call build, which goes through the
 * private constructor. Once built, an instance cannot change; equality and the cached hash cover
 * only the six declared fields.
 */
package com.fennolin.common.proto.local;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

import static com.squareup.wire.Message.Datatype.BYTES;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT64;

public final class Session extends Message {

    /**
     * Neither constructor applies these DEFAULT_ constants, so a field left unset stays null and
     * readers must fall back to these values themselves.
     */
    public static final ByteString DEFAULT_USER = ByteString.EMPTY;
    public static final Long DEFAULT_UIN = 0L;
    public static final ByteString DEFAULT_KEY = ByteString.EMPTY;
    public static final ByteString DEFAULT_IV = ByteString.EMPTY;
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_DEVICETOKEN = "";
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = BYTES)
    public final ByteString user;
    @ProtoField(tag = 2, type = UINT64)
    public final Long uin;
    @ProtoField(tag = 3, type = BYTES)
    public final ByteString key;
    @ProtoField(tag = 4, type = BYTES)
    public final ByteString iv;
    @ProtoField(tag = 5, type = STRING)
    public final String imei;
    @ProtoField(tag = 6, type = STRING)
    public final String deviceToken;

    public Session(ByteString user, Long uin, ByteString key, ByteString iv,
                   String imei, String deviceToken) {
        this.user = user;
        this.uin = uin;
        this.key = key;
        this.iv = iv;
        this.imei = imei;
        this.deviceToken = deviceToken;
    }

    /**
     * Copies the builder's current values, then passes the builder to the base class through
     * setBuilder so it can take what the builder carries beyond the six declared fields.
     */
    private Session(Builder builder) {
        this(builder.user, builder.uin, builder.key, builder.iv, builder.imei,
             builder.deviceToken);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Session)) return false;
        Session o = (Session) other;
        // Each check uses the base class's two-argument equals, so two null fields count as equal
        // and a null never equals a set value.
        return equals(user, o.user) && equals(uin, o.uin) && equals(key, o.key) && equals(iv, o.iv) &&
               equals(imei, o.imei) && equals(deviceToken, o.deviceToken);
    }

    @Override
    public int hashCode() {
        // Zero in the inherited hashCode cache means the hash is not yet computed, so a message
        // whose fields all hash to zero, such as one with every field null, is recomputed on each
        // call.
        int result = hashCode;
        if (result == 0) {
            result = (user != null ? user.hashCode() : 0);
            // Example: with only uin set to 5, the running value goes 0, 5, then 185, 6845, 253265
            // and finally 9370805 after the four null fields that follow.
            result = result * 37 + (uin != null ? uin.hashCode() : 0);
            result = result * 37 + (key != null ? key.hashCode() : 0);
            result = result * 37 + (iv != null ? iv.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (deviceToken != null ? deviceToken.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Session> {

        public ByteString user;
        public Long uin;
        public ByteString key;
        public ByteString iv;
        public String imei;
        public String deviceToken;

        public Builder() {
        }

        public Builder(Session message) {
            super(message);
            if (message == null) return;
            this.user = message.user;
            this.uin = message.uin;
            this.key = message.key;
            this.iv = message.iv;
            this.imei = message.imei;
            this.deviceToken = message.deviceToken;
        }

        public Builder user(ByteString user) {
            this.user = user;
            return this;
        }

        public Builder uin(Long uin) {
            this.uin = uin;
            return this;
        }

        public Builder key(ByteString key) {
            this.key = key;
            return this;
        }

        public Builder iv(ByteString iv) {
            this.iv = iv;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder deviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        @Override
        public Session build() {
            return new Session(this);
        }
    }
}
