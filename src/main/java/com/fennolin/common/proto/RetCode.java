/*
 * Protobuf enum of return codes. getValue gives each constant's wire number: 0 for OK, 1000 for
 * TIMEOUT and negatives for the rest.
 */
package com.fennolin.common.proto;

import com.squareup.wire.ProtoEnum;

public enum RetCode implements ProtoEnum {
    TIMEOUT(1000),
    OK(0),
    // Error Code
    EXCEPTION(-1),
    PROTO_ERROR(-2),
    ERROR_NO_SESSION(-3),
    PUSH_MSG(-4);


    private final int value;

    private RetCode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
