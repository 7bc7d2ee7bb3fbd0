/*
 * Lists two client platforms with wire numbers 1 and 2, returned by getValue. No constant uses 0.
 */
package com.fennolin.common.proto;

import com.squareup.wire.ProtoEnum;

public enum AppPlatform implements ProtoEnum {

    Android(1),
    Ios(2);

    private final int value;

    AppPlatform(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
