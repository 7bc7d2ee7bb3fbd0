/*
 * Wire protobuf message with five optional final fields (accountName, account, activityId,
 * accountPic and mobile), set through the public constructor or through the nested Builder, whose
 * build forwards all five to it. Builder setters return the builder so calls can chain, and the
 * copy constructor lets a caller start from an existing message and change single fields. Equality
 * compares all five fields null-safely and the hash combines them in tag order.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ApplyReturnReq extends Message
{

    public ApplyReturnReq(String accountName, String account, Long activityId, String accountPic, String mobile)
    {
        this.accountName = accountName;
        this.account = account;
        this.activityId = activityId;
        this.accountPic = accountPic;
        this.mobile = mobile;
    }

    private ApplyReturnReq(Builder builder)
    {
        // Arguments must stay in the public constructor's parameter order; swapping two of the
        // String arguments would still compile yet store values in the wrong fields.
        this(builder.accountName, builder.account, builder.activityId, builder.accountPic, builder.mobile);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        else
            return (obj instanceof ApplyReturnReq) && equals(accountName, ((ApplyReturnReq)obj).accountName) && equals(account, ((ApplyReturnReq)obj).account) && equals(activityId, ((ApplyReturnReq)obj).activityId) && equals(accountPic, ((ApplyReturnReq)obj).accountPic) && equals(mobile, ((ApplyReturnReq)obj).mobile);
    }

    public int hashCode()
    {
        int result = hashCode;
        if(result == 0)
        {
            // Folds the fields in tag order with multiplier 37, nulls counting as 0: with only
            // account "a" set (hash 97), the result goes 0*37+97 = 97, then 97*37 = 3589, then
            // 3589*37 = 132793, then 132793*37 = 4913341; with longer strings the int arithmetic
            // wraps around.
            result = accountName == null ? 0 : accountName.hashCode();
            result = result * 37 + (account == null ? 0 : account.hashCode());
            result = result * 37 + (activityId == null ? 0 : activityId.hashCode());
            result = result * 37 + (accountPic == null ? 0 : accountPic.hashCode());
            result = result * 37 + (mobile == null ? 0 : mobile.hashCode());
            hashCode = result;
        }
        return result;
    }

    /**
     * These defaults are not applied by either constructor, so unset fields stay null and readers
     * must choose a fallback themselves.
     */
    public static final String DEFAULT_ACCOUNTNAME = "";
    public static final String DEFAULT_ACCOUNT = "";
    public static final Long DEFAULT_ACTIVITYID = Long.valueOf(0L);
    public static final String DEFAULT_ACCOUNTPIC = "";
    public static final String DEFAULT_MOBILE = "";
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String accountName;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String account;
    @ProtoField(tag = 3, type = Message.Datatype.UINT64)
    public final Long activityId;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String accountPic;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String mobile;


    public static final class Builder extends com.squareup.wire.Message.Builder<ApplyReturnReq>
    {

        public Builder accountName(String accountName)
        {
            this.accountName = accountName;
            return this;
        }

        public Builder account(String account)
        {
            this.account = account;
            return this;
        }

        public Builder activityId(Long activityId)
        {
            this.activityId = activityId;
            return this;
        }

        public Builder accountPic(String accountPic)
        {
            this.accountPic = accountPic;
            return this;
        }

        public Builder mobile(String mobile)
        {
            this.mobile = mobile;
            return this;
        }

        public ApplyReturnReq build()
        {
            return new ApplyReturnReq(this);
        }

        public String accountName;
        public String account;
        public Long activityId;
        public String accountPic;
        public String mobile;

        public Builder()
        {
        }

        /**
         * Copies the message's five field references into the builder; with a null message the
         * builder starts with every field null.
         */
        public Builder(ApplyReturnReq message)
        {
            super(message);
            if(message != null)
            {
                accountName = message.accountName;
                account = message.account;
                activityId = message.activityId;
                accountPic = message.accountPic;
                mobile = message.mobile;
            }
        }
    }

}
