/*
 * Wire protobuf message for one balance log entry holding a uin, an integer logType, a double
 * amount, a logMsg string and createAt and updateAt values, set through the six-argument
 * constructor or the chaining Builder. The private constructor forwards the builder's fields in
 * declaration order, and equality and the cached hash cover all six fields.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BalanceLog extends Message
{

    public BalanceLog(Long uin, Integer logType, Double amount, String logMsg, Long createAt, Long updateAt)
    {
        this.uin = uin;
        this.logType = logType;
        this.amount = amount;
        this.logMsg = logMsg;
        this.createAt = createAt;
        this.updateAt = updateAt;
    }

    private BalanceLog(Builder builder)
    {
        // Argument order must match the public constructor: createAt and updateAt are both Long,
        // so swapping them would compile but exchange the values.
        this(builder.uin, builder.logType, builder.amount, builder.logMsg, builder.createAt, builder.updateAt);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        // amount is compared through Double.equals, so NaN equals NaN while 0.0 and -0.0 differ.
        if(obj == this)
            return true;
        else
            return (obj instanceof BalanceLog) && equals(uin, ((BalanceLog)obj).uin) && equals(logType, ((BalanceLog)obj).logType) && equals(amount, ((BalanceLog)obj).amount) && equals(logMsg, ((BalanceLog)obj).logMsg) && equals(createAt, ((BalanceLog)obj).createAt) && equals(updateAt, ((BalanceLog)obj).updateAt);
    }

    public int hashCode()
    {
        int result = hashCode;
        if(result == 0)
        {
            // Folds fields in tag order with multiplier 37, nulls as 0: with only uin 1 and
            // logType 2 set it goes 1, then 1*37+2 = 39, then 39*37 = 1443, 1443*37 = 53391,
            // 53391*37 = 1975467, 1975467*37 = 73092279.
            result = uin == null ? 0 : uin.hashCode();
            result = result * 37 + (logType == null ? 0 : logType.hashCode());
            result = result * 37 + (amount == null ? 0 : amount.hashCode());
            result = result * 37 + (logMsg == null ? 0 : logMsg.hashCode());
            result = result * 37 + (createAt == null ? 0 : createAt.hashCode());
            result = result * 37 + (updateAt == null ? 0 : updateAt.hashCode());
            hashCode = result;
        }
        return result;
    }

    /**
     * None of these defaults is applied by the constructors, so every unset field remains null.
     */
    public static final Long DEFAULT_UIN = Long.valueOf(0L);
    public static final Integer DEFAULT_LOGTYPE = Integer.valueOf(0);
    public static final Double DEFAULT_AMOUNT = Double.valueOf(0.0D);
    public static final String DEFAULT_LOGMSG = "";
    public static final Long DEFAULT_CREATEAT = Long.valueOf(0L);
    public static final Long DEFAULT_UPDATEAT = Long.valueOf(0L);
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long uin;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer logType;
    /**
     * Stored as a binary double, so decimal amounts such as 0.1 are held only approximately.
     */
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double amount;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String logMsg;
    /**
     * createAt and updateAt are unsigned 64-bit on the wire but signed Long in Java.
     */
    @ProtoField(tag = 5, type = Message.Datatype.UINT64)
    public final Long createAt;
    @ProtoField(tag = 6, type = Message.Datatype.UINT64)
    public final Long updateAt;


    public static final class Builder extends com.squareup.wire.Message.Builder<BalanceLog>
    {

        public Builder uin(Long uin)
        {
            this.uin = uin;
            return this;
        }

        public Builder logType(Integer logType)
        {
            this.logType = logType;
            return this;
        }

        public Builder amount(Double amount)
        {
            this.amount = amount;
            return this;
        }

        public Builder logMsg(String logMsg)
        {
            this.logMsg = logMsg;
            return this;
        }

        public Builder createAt(Long createAt)
        {
            this.createAt = createAt;
            return this;
        }

        public Builder updateAt(Long updateAt)
        {
            this.updateAt = updateAt;
            return this;
        }

        public BalanceLog build()
        {
            return new BalanceLog(this);
        }

        public Long uin;
        public Integer logType;
        public Double amount;
        public String logMsg;
        public Long createAt;
        public Long updateAt;

        public Builder()
        {
        }

        /**
         * Copies all six field references, letting a caller rebuild an entry with, say, a new
         * updateAt; a null message leaves every field null.
         */
        public Builder(BalanceLog message)
        {
            super(message);
            if(message != null)
            {
                uin = message.uin;
                logType = message.logType;
                amount = message.amount;
                logMsg = message.logMsg;
                createAt = message.createAt;
                updateAt = message.updateAt;
            }
        }
    }

}
