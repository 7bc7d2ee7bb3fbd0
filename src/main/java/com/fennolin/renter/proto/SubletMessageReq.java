/*
 * Requests messages for one sublet as an immutable Wire message with two 64-bit fields, id and
 * lastTime. The nested Builder's build() passes both values to the public constructor and hands
 * the builder to the base class, and equals and hashCode compare and combine the same two fields.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 转租的消息 request
 */
public final class SubletMessageReq extends Message {

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_ID = Long.valueOf( 0L );
    public static final Long DEFAULT_LASTTIME = Long.valueOf( 0L );

    @ProtoField(type = Datatype.UINT64, tag = 1)
    public final Long id;

    @ProtoField(type = Datatype.UINT64, tag = 2)
    public final Long lastTime;

    /**
     * Stores both values as given, and either may be null.
     */
    public SubletMessageReq(Long id, Long lastTime) {
    	this.id = id;
    	this.lastTime = lastTime;
	}

    private SubletMessageReq(Builder builder) {
        this(builder.id, builder.lastTime);
        setBuilder( builder );
    }

    @Override
    public boolean equals(Object other) {
        if ( other == this )
            return true;
        if ( !( other instanceof SubletMessageReq ))
            return false;
        SubletMessageReq that = ( SubletMessageReq )other;
        return equals( id, that.id ) &&
                equals( lastTime, that.lastTime );
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with zero meaning not yet computed.
        int result = hashCode;
        if (result == 0) {
            // Example: id 1 and lastTime 2 give 1, then 1 × 37 + 2 = 39. When both are null the
            // result is 0, which is recomputed on every call.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + ( lastTime != null ? lastTime.hashCode() : 0 );
            hashCode = result;
        }
        return result;
    }

    public static final class Builder
            extends Message.Builder<SubletMessageReq> {

        public Long id;
        public Long lastTime;

        public Builder() {}

        /**
         * A null message leaves both fields null after super(message).
         */
        public Builder( SubletMessageReq message ) {
            super( message );
            if ( message == null ) {
                return;
            }
            this.id = message.id;
            this.lastTime = message.lastTime;
        }

        public Builder id( Long id ) {
            this.id = id;
            return this;
        }

        public Builder lastTime( Long lastTime ) {
            this.lastTime = lastTime;
            return this;
        }

        @Override
        public SubletMessageReq build() {
            return new SubletMessageReq( this );
        }
    }
}
