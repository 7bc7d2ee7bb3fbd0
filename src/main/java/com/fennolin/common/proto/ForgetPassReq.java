/*
 * Carries the three values of a password reset request, a new password, a code and a phone number,
 * as string fields under tags 1 to 3 of a Wire message. Callers either fill a Builder and call
 * build, or pass all three to the public constructor in that order. Equality compares all three
 * fields, and the hash mixes them once and then caches the result.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ForgetPassReq extends Message {

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_NEWPASS = "";
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_PHONE = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String newPass;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String code;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String phone;

    /**
     * Argument order is newPass, code, phone, matching the tags. Because all three are strings,
     * swapping two still compiles, so the Builder's named setters are the less error-prone path.
     */
    public ForgetPassReq(String newPass, String code, String phone) {
        this.newPass = newPass;
        this.code = code;
        this.phone = phone;
    }

    private ForgetPassReq(Builder builder) {
        this(builder.newPass, builder.code, builder.phone);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ForgetPassReq)) return false;
        ForgetPassReq other = (ForgetPassReq) o;
        return equals(newPass, other.newPass)
                && equals(code, other.code)
                && equals(phone, other.phone);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With only phone set, the result is (0 * 37 + 0) * 37 plus the phone's hash, which
            // equals that string's hash. Each earlier field is scaled by a further factor of 37
            // relative to later ones.
            result = newPass != null ? newPass.hashCode() : 0;
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (phone != null ? phone.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ForgetPassReq> {

        public String newPass;
        public String code;
        public String phone;

        public Builder() {
        }

        public Builder(ForgetPassReq message) {
            super(message);
            if (message == null) return;
            this.newPass = message.newPass;
            this.code = message.code;
            this.phone = message.phone;
        }

        public Builder newPass(String newPass) {
            this.newPass = newPass;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        @Override
        public ForgetPassReq build() {
            return new ForgetPassReq(this);
        }
    }
}
