/*
 * Enumerates four action kinds, each carrying the number sent on the wire through getValue. These
 * numbers are each one more than the constant's ordinal.
 */
package com.fennolin.common.proto;

import com.squareup.wire.ProtoEnum;

public enum ActionType implements ProtoEnum {

    Register(1),
    ForgetPass(2),
    Start(3),
    BindPhone(4);

    private final int value;

    ActionType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
