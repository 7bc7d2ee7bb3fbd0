/*
 * Immutable Wire protobuf message carrying a registration request: a phone account, a password and
 * a verification code as string fields 1 to 3. Callers either pass all three values to the public
 * constructor, or fill a Builder and call build(), which goes through the private constructor. A
 * null field means the field is unset, and equality and the cached hash treat null as a value of
 * its own.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class RegisterReq extends Message {

    /**
     * Protobuf defaults for the three strings; the fields themselves stay null when unset, so
     * readers fall back to these.
     */
    public static final String DEFAULT_PHONE = "";
    public static final String DEFAULT_PASS = "";
    public static final String DEFAULT_CODE = "";
    private static final long serialVersionUID = 0L;

    /**
     * 用户的账号
     */
    @ProtoField(tag = 1, type = STRING)
    public final String phone;

    /**
     * 用户的密码
     */
    @ProtoField(tag = 2, type = STRING)
    public final String pass;

    /**
     * 注册使用的验证码
     */
    @ProtoField(tag = 3, type = STRING)
    public final String code;

    public RegisterReq(String phone, String pass, String code) {
        this.phone = phone;
        this.pass = pass;
        this.code = code;
    }

    /**
     * Copies the builder's values first, then hands the builder to the Wire base class so any
     * unknown fields it holds stay with the message.
     */
    private RegisterReq(Builder builder) {
        this(builder.phone, builder.pass, builder.code);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RegisterReq)) return false;
        RegisterReq o = (RegisterReq) other;
        return equals(phone, o.phone)
                && equals(pass, o.pass)
                && equals(code, o.code);
    }

    @Override
    public int hashCode() {
        // The base-class hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that really is 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            // Example: phone "a" with pass and code null gives 97, then 97*37+0 = 3589, then
            // 3589*37+0 = 132793.
            result = phone != null ? phone.hashCode() : 0;
            result = result * 37 + (pass != null ? pass.hashCode() : 0);
            result = result * 37 + (code != null ? code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RegisterReq> {

        public String phone;
        public String pass;
        public String code;

        public Builder() {
            super();
        }

        /**
         * Starts from an existing message's values; a null message yields an empty builder.
         */
        public Builder(RegisterReq message) {
            super(message);
            if (message != null) {
                this.phone = message.phone;
                this.pass = message.pass;
                this.code = message.code;
            }
        }

        /**
         * 用户的账号
         */
        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * 用户的密码
         */
        public Builder pass(String pass) {
            this.pass = pass;
            return this;
        }

        /**
         * 注册使用的验证码
         */
        public Builder code(String code) {
            this.code = code;
            return this;
        }

        @Override
        public RegisterReq build() {
            return new RegisterReq(this);
        }
    }

}
