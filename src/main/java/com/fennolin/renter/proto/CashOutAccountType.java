/*
 * Defines a single cash-out account type constant whose protobuf enum number, returned by
 * getValue, is 1.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

public enum CashOutAccountType
    implements ProtoEnum
{

    AliPay(1);

    private CashOutAccountType(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    private final int value;
}
