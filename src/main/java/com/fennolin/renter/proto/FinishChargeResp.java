/*
 * Acknowledges a finished charge with a Wire message that has no fields. Any two instances are
 * equal and every hash is 0, so nothing is cached. The Builder only reaches setBuilder through the
 * private constructor.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;

/**
 * @brief 还帐请求返回
 */
public final class FinishChargeResp extends Message {

    private static final long serialVersionUID = 0L;

    public FinishChargeResp() {
    }

    private FinishChargeResp(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof FinishChargeResp))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<FinishChargeResp> {

        public Builder() {
        }

        public Builder(FinishChargeResp message) {
            super(message);
        }

        @Override
        public FinishChargeResp build() {
            return new FinishChargeResp(this);
        }
    }

}
