/*
 * Answers a sublet message query as an immutable Wire message pairing a 64-bit id with an integer
 * messageNum. Values are set on the nested Builder and copied into the message by build(), and
 * equals and hashCode both use exactly these two fields.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 转租的消息 response
 */
public final class SubletMessageResp extends Message {

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_ID = Long.valueOf( 0L );
    public static final Integer DEFAULT_MESSAGENUM = Integer.valueOf( 0 );

    @ProtoField(type = Datatype.UINT64, tag = 1)
    public final Long id;

    @ProtoField(type = Datatype.INT32, tag = 2)
    public final Integer messageNum;

    /**
     * Stores both values unchanged, and null stays null.
     */
    public SubletMessageResp(Long id, Integer messageNum) {
    	this.id = id;
    	this.messageNum = messageNum;
	}

    private SubletMessageResp(Builder builder) {
        this(builder.id, builder.messageNum);
        setBuilder( builder );
    }

    @Override
    public boolean equals(Object other) {
        if ( other == this )
            return true;
        if ( !( other instanceof SubletMessageResp ))
            return false;
        SubletMessageResp that = ( SubletMessageResp )other;
        return equals( id, that.id ) &&
                equals( messageNum, that.messageNum );
    }

    @Override
    public int hashCode() {
        // Zero in the inherited cache means the hash has not been computed, so an all-null
        // response hashes to 0 and is recomputed each time.
        int result = hashCode;
        if (result == 0) {
            // Example: id 3 with messageNum 4 gives 3 × 37 + 4 = 115.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + ( messageNum != null ? messageNum.hashCode() : 0 );
            hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<SubletMessageResp> {

        public Long id;
        public Integer messageNum;

        public Builder() {}

        /**
         * With a null message both fields stay null; otherwise both are assigned directly.
         */
        public Builder( SubletMessageResp message ) {
            super( message );
            if ( message == null ) {
                return;
            }
            this.id = message.id;
            this.messageNum = message.messageNum;
        }

        public Builder id( Long id ) {
            this.id = id;
            return this;
        }

        public Builder messageNum( Integer messageNum ) {
            this.messageNum = messageNum;
            return this;
        }

        @Override
        public SubletMessageResp build() {
            return new SubletMessageResp (this );
        }
    }
}
