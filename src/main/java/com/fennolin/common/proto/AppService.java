/*
 * Lists two service kinds with wire numbers 1 and 2, exposed through getValue. No constant uses 0.
 */
package com.fennolin.common.proto;

import com.squareup.wire.ProtoEnum;

public enum AppService implements ProtoEnum {

    Keeper(1),
    Renter(2);

    private final int value;

    AppService(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
