/*
 * Immutable Wire message asking for a verification code: a phone string in field 1 and an
 * ActionType enum in field 2 naming the operation. Construct it directly, or fill a Builder and
 * call build(); unset fields stay null. Equality compares both fields, and the hash is computed
 * once and cached in the base-class field.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.ENUM;
import static com.squareup.wire.Message.Datatype.STRING;

public final class SendMsgCodeReq extends Message {

    public static final String DEFAULT_PHONE = "";
    private static final long serialVersionUID = 0L;
    /**
     * Protobuf default for type when the field is absent. The field itself stays null, so readers
     * must fall back to this.
     */
    public static final ActionType DEFAULT_TYPE = ActionType.Register;

    /**
     * 用户的手机号
     */
    @ProtoField(tag = 1, type = STRING)
    public final String phone;

    /**
     * 用户所要执行的操作
     */
    @ProtoField(tag = 2, type = ENUM)
    public final ActionType type;

    public SendMsgCodeReq(String phone, ActionType type) {
        this.phone = phone;
        this.type = type;
    }

    private SendMsgCodeReq(Builder builder) {
        this(builder.phone, builder.type);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendMsgCodeReq)) return false;
        SendMsgCodeReq o = (SendMsgCodeReq) other;
        return equals(phone, o.phone)
                && equals(type, o.type);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = phone != null ? phone.hashCode() : 0;
            // Example: phone "a" with type null gives 97*37+0 = 3589. Enum hash codes are
            // identity-based, so when type is set the result differs between runs of the JVM.
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SendMsgCodeReq> {

        public String phone;
        public ActionType type;

        public Builder() {
            super();
        }

        /**
         * Copies both fields from an existing message; a null message yields an empty builder.
         */
        public Builder(SendMsgCodeReq message) {
            super(message);
            if (message != null) {
                this.phone = message.phone;
                this.type = message.type;
            }
        }

        /**
         * 用户的手机号
         */
        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * 用户所要执行的操作
         */
        public Builder type(ActionType type) {
            this.type = type;
            return this;
        }

        @Override
        public SendMsgCodeReq build() {
            return new SendMsgCodeReq(this);
        }
    }

}
