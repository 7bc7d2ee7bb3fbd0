/*
 * Protobuf enum whose single constant BigThan4 carries the wire value -4, returned by getValue.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

/**
 * 特殊情况
 */
public enum RoomNumSpectial implements ProtoEnum {
    BigThan4(-4),;

    private final int value;

    private RoomNumSpectial(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
