/*
 * Reports the outcome of a charge as a Wire request message with four optional fields, tagged 1 to
 * 4: an int64 order id, a success flag, an int32 return code and a channel string. Values reach
 * the final fields either through the public constructor or through the Builder, whose build()
 * calls the private constructor and then setBuilder. equals compares all four fields. hashCode
 * folds them in field order with a factor of 37 and caches the result in the inherited hashCode
 * field.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * @brief 还帐请求
 */
public final class FinishChargeReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The constructor never applies these defaults, so any field the caller leaves out stays null.
     */
    public static final Long DEFAULT_ORDERID = 0L;
    public static final Boolean DEFAULT_ISSUCCESS = false;
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_CHANNEL = "";

    /**
     * 订单ID
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long orderId;

    /**
     * 支付是否成功
     */
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public final Boolean isSuccess;

    /**
     * 返回码
     */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer retCode;

    /**
     * 平台标识
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String channel;

    public FinishChargeReq(Long orderId, Boolean isSuccess, Integer retCode, String channel) {
        this.orderId = orderId;
        this.isSuccess = isSuccess;
        this.retCode = retCode;
        this.channel = channel;
    }

    /**
     * Reads the builder's four fields in declaration order, matching the public constructor's
     * parameter order.
     */
    private FinishChargeReq(Builder builder) {
        this(builder.orderId, builder.isSuccess, builder.retCode, builder.channel);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof FinishChargeReq))
            return false;
        FinishChargeReq o = (FinishChargeReq) other;
        return equals(orderId, o.orderId) && equals(isSuccess, o.isSuccess) && equals(retCode, o.retCode)
                && equals(channel, o.channel);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Example: orderId 5, isSuccess true, retCode 0 and a null channel give 5, then 5 * 37 +
        // 1231 = 1416, then 1416 * 37 + 0 = 52392, then 52392 * 37 + 0 = 1938504. Larger values
        // can exceed the int range, and the arithmetic simply wraps.
        if (result == 0) {
            result = orderId != null ? orderId.hashCode() : 0;
            result = result * 37 + (isSuccess != null ? isSuccess.hashCode() : 0);
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<FinishChargeReq> {

        /**
         * 订单ID
         */
        public Long orderId;

        /**
         * 支付是否成功
         */
        public Boolean isSuccess;

        /**
         * 返回码
         */
        public Integer retCode;

        /**
         * 平台标识
         */
        public String channel;

        public Builder() {
        }

        /**
         * Copies all four fields from the message; a null message leaves them null.
         */
        public Builder(FinishChargeReq message) {
            super(message);
            if (message == null)
                return;
            this.orderId = message.orderId;
            this.isSuccess = message.isSuccess;
            this.retCode = message.retCode;
            this.channel = message.channel;
        }

        /**
         * 订单ID
         */
        public Builder orderId(Long orderId) {
            this.orderId = orderId;
            return this;
        }

        /**
         * 支付是否成功
         */
        public Builder isSuccess(Boolean isSuccess) {
            this.isSuccess = isSuccess;
            return this;
        }

        /**
         * 返回码
         */
        public Builder retCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * 平台标识
         */
        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        @Override
        public FinishChargeReq build() {
            return new FinishChargeReq(this);
        }
    }

}
