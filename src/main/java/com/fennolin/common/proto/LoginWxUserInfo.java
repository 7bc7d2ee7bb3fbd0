/*
 * Holds four optional profile values of a login user (nickname, icon, sex and open id) as an
 * immutable Wire protobuf message. Instances come either from the public constructor or from
 * Builder, whose setters fill public fields that build() passes to the private constructor.
 * Equality and the cached hash cover exactly these four fields, so a field added later must also
 * join equals, hashCode, the Builder fields and the Builder copy constructor.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LoginWxUserInfo extends Message {

    /**
     * The DEFAULT_ constants are not applied by either constructor; a field left unset stays null,
     * so readers must fall back to these values themselves.
     */
    public static final String DEFAULT_WXNICKNAME = "";
    public static final String DEFAULT_WXICON = "";
    public static final Integer DEFAULT_WXSEX = 0;
    public static final String DEFAULT_WXOPENID = "";

    private static final long serialVersionUID = 0L;

    /**
     * 用户昵称
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String WXNickName;

    /**
     * 用户头像
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String WXIcon;

    /**
     * 性别
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer WXSex;

    /**
     * 用户OpenId
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String WXOpenid;

    /**
     * Stores the references as given, null included; nothing is checked or defaulted here.
     */
    public LoginWxUserInfo(String WXNickName, String WXIcon, Integer WXSex, String WXOpenid) {
        this.WXNickName = WXNickName;
        this.WXIcon = WXIcon;
        this.WXSex = WXSex;
        this.WXOpenid = WXOpenid;
    }

    /**
     * Copies the builder's current values into final fields, then hands the builder to the
     * inherited setBuilder; later setter calls on the same builder leave this instance unchanged.
     */
    private LoginWxUserInfo(Builder builder) {
        this(builder.WXNickName, builder.WXIcon, builder.WXSex, builder.WXOpenid);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LoginWxUserInfo)) {
            return false;
        }
        LoginWxUserInfo o = (LoginWxUserInfo) other;
        // Compares the four fields pairwise with the inherited two-argument equals; a null or
        // non-LoginWxUserInfo argument has already returned false at the instanceof check.
        return equals(WXNickName, o.WXNickName)
                && equals(WXIcon, o.WXIcon)
                && equals(WXSex, o.WXSex)
                && equals(WXOpenid, o.WXOpenid);
    }

    @Override
    public int hashCode() {
        // The hash is memoized in the inherited hashCode field, with 0 meaning not yet computed,
        // so all-null fields give 0 and are recomputed on every call; nickname "a" (hash 97) with
        // the rest null gives 97*37 = 3589, then 132793, then 4913341.
        int result = hashCode;
        if (result == 0) {
            result = WXNickName != null ? WXNickName.hashCode() : 0;
            result = result * 37 + (WXIcon != null ? WXIcon.hashCode() : 0);
            result = result * 37 + (WXSex != null ? WXSex.hashCode() : 0);
            result = result * 37 + (WXOpenid != null ? WXOpenid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LoginWxUserInfo> {

        public String WXNickName;
        public String WXIcon;
        public Integer WXSex;
        public String WXOpenid;

        public Builder() {
        }

        /**
         * Starts from an existing message so a caller can change some fields and build a new
         * instance; a null message leaves every builder field null.
         */
        public Builder(LoginWxUserInfo message) {
            super(message);
            if (message == null) return;
            this.WXNickName = message.WXNickName;
            this.WXIcon = message.WXIcon;
            this.WXSex = message.WXSex;
            this.WXOpenid = message.WXOpenid;
        }

        /**
         * 用户昵称
         */
        public Builder WXNickName(String WXNickName) {
            this.WXNickName = WXNickName;
            return this;
        }

        /**
         * 用户头像
         */
        public Builder WXIcon(String WXIcon) {
            this.WXIcon = WXIcon;
            return this;
        }

        /**
         * 性别
         */
        public Builder WXSex(Integer WXSex) {
            this.WXSex = WXSex;
            return this;
        }

        /**
         * 用户OpenId
         */
        public Builder WXOpenid(String WXOpenid) {
            this.WXOpenid = WXOpenid;
            return this;
        }

        /**
         * Can be called repeatedly; each call makes a new instance from the builder's values at
         * that moment.
         */
        @Override
        public LoginWxUserInfo build() {
            return new LoginWxUserInfo(this);
        }
    }

}
