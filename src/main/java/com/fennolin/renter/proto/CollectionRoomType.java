/*
 * Enumerates two collection kinds with the protobuf numbers 1 and 2 that getValue reports; these
 * differ from the Java ordinals 0 and 1.
 */
package com.fennolin.renter.proto;

import com.squareup.wire.ProtoEnum;

/**
 * @brief 我的收藏中类型
 */
public enum CollectionRoomType implements ProtoEnum {

    /**
     * 整租类型
     */
    rentalRoom(1),

    /**
     * 合租类型
     */
    subletRoom(2);

    private final int value;

    private CollectionRoomType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

}
