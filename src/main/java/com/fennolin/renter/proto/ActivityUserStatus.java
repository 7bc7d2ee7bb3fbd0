/*
 * Maps three constants to the protobuf enum numbers 0, 1 and 2, which getValue returns for
 * encoding.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum ActivityUserStatus
    implements ProtoEnum
{

    Join(0),
    ApplyRenturn(1),
    AuthStatus(2);

    private ActivityUserStatus(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    private final int value;
}
