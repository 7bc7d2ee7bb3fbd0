/*
 * Immutable Wire message returning a verification code string in field 1, null when unset. It is
 * built directly or through Builder, with equality and a cached hash over that one string.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class SendMsgCodeResp extends Message {

    /**
     * Protobuf default for code; readers fall back to it when code is null.
     */
    public static final String DEFAULT_CODE = "";
    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = STRING)
    public final String code;

    public SendMsgCodeResp(String code) {
        this.code = code;
    }

    private SendMsgCodeResp(Builder builder) {
        this(builder.code);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendMsgCodeResp)) return false;
        SendMsgCodeResp o = (SendMsgCodeResp) other;
        return equals(code, o.code);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // 0 marks the cache as empty, so a null code, which hashes to 0, is recomputed on each
        // call. For code "a" the hash is 97.
        if (result == 0) {
            result = code != null ? code.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SendMsgCodeResp> {

        public String code;

        public Builder() {
            super();
        }

        public Builder(SendMsgCodeResp message) {
            super(message);
            if (message != null) this.code = message.code;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        @Override
        public SendMsgCodeResp build() {
            return new SendMsgCodeResp(this);
        }
    }

}
