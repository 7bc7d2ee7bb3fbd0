/*
 * Immutable Wire protobuf response holding one uint64 field, uin, as a boxed Long that is null
 * when unset. It is built directly or through the nested Builder, and equality and a cached hash
 * work over that one field.
 */
package com.fennolin.common.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.UINT64;

public final class RegisterResp extends Message {

    private static final long serialVersionUID = 0L;
    /**
     * Protobuf default for uin. A uint64 value above Long.MAX_VALUE comes back negative in this
     * signed Long.
     */
    public static final Long DEFAULT_UIN = 0L;

    @ProtoField(tag = 1, type = UINT64)
    public final Long uin;

    public RegisterResp(Long uin) {
        this.uin = uin;
    }

    private RegisterResp(Builder builder) {
        this(builder.uin);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RegisterResp)) return false;
        RegisterResp o = (RegisterResp) other;
        return equals(uin, o.uin);
    }

    @Override
    public int hashCode() {
        // The result is cached in the base-class field, where 0 means not computed, so a null uin
        // (hash 0) is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = uin != null ? uin.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RegisterResp> {

        public Long uin;

        public Builder() {
            super();
        }

        public Builder(RegisterResp message) {
            super(message);
            // A null source message leaves uin null.
            if (message != null) this.uin = message.uin;
        }

        public Builder uin(Long uin) {
            this.uin = uin;
            return this;
        }

        @Override
        public RegisterResp build() {
            return new RegisterResp(this);
        }
    }

}
