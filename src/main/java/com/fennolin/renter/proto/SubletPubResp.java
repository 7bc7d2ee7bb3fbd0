/*
 * Serves as a response message with no fields, so every instance carries the same content.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.Message;

/**
 * 发布转租 response
 */
public final class SubletPubResp extends Message {

    private static final long serialVersionUID = 0L;

    public SubletPubResp() {
    }

    private SubletPubResp(Builder builder) {
        setBuilder( builder );
    }

    @Override
    public boolean equals(Object other) {
        // Any two instances are equal because there are no fields to compare, and a null argument
        // fails instanceof.
        return ( other instanceof SubletPubResp );
    }
    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, which treats every instance as the same.
        return  0;
    }

    public static final class Builder
            extends Message.Builder<SubletPubResp> {

        public Builder() {}

        public Builder( SubletPubResp message ) {
            super( message );
        }

        @Override
        public SubletPubResp build() {
            return new SubletPubResp( this );
        }
    }
}
