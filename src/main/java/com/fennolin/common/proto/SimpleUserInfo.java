/*
 * Immutable Wire message describing a user in brief: a uint64 uin in field 1, a nick string in
 * field 2 and a head URL string in field 3. Build it with the three-argument constructor, or fill
 * a Builder and call build(). The private constructor copies the builder's values and then passes
 * the builder to the base class. Null fields are unset, and equality and the cached hash treat
 * null as a value of its own.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT64;

public final class SimpleUserInfo extends Message {

    /**
     * Protobuf defaults; fields stay null when absent, so readers fall back to these. Because uin
     * is a signed Long, uint64 values above Long.MAX_VALUE show as negative.
     */
    public static final Long DEFAULT_UIN = 0L;
    public static final String DEFAULT_NICK = "";
    public static final String DEFAULT_HEADURL = "";
    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = UINT64)
    public final Long uin;

    @ProtoField(tag = 2, type = STRING)
    public final String nick;

    @ProtoField(tag = 3, type = STRING)
    public final String headUrl;

    public SimpleUserInfo(Long uin, String nick, String headUrl) {
        this.uin = uin;
        this.nick = nick;
        this.headUrl = headUrl;
    }

    private SimpleUserInfo(Builder builder) {
        this(builder.uin, builder.nick, builder.headUrl);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SimpleUserInfo)) return false;
        SimpleUserInfo o = (SimpleUserInfo) other;
        return equals(uin, o.uin)
                && equals(nick, o.nick)
                && equals(headUrl, o.headUrl);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: uin 1 with nick and headUrl null. Long 1 hashes to 1, then 1*37 = 37, then
            // 37*37 = 1369.
            result = uin != null ? uin.hashCode() : 0;
            result = result * 37 + (nick != null ? nick.hashCode() : 0);
            result = result * 37 + (headUrl != null ? headUrl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SimpleUserInfo> {

        public Long uin;
        public String nick;
        public String headUrl;

        public Builder() {
            super();
        }

        /**
         * A null message gives an empty builder.
         */
        public Builder(SimpleUserInfo message) {
            super(message);
            if (message != null) {
                this.uin = message.uin;
                this.nick = message.nick;
                this.headUrl = message.headUrl;
            }
        }

        public Builder uin(Long uin) {
            this.uin = uin;
            return this;
        }

        public Builder nick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder headUrl(String headUrl) {
            this.headUrl = headUrl;
            return this;
        }

        @Override
        public SimpleUserInfo build() {
            return new SimpleUserInfo(this);
        }
    }

}
