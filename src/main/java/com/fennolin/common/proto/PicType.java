/*
 * Lists image formats as wire numbers 1 to 4, which getValue returns; these numbers must stay
 * stable.
 */
package com.fennolin.common.proto;

import com.squareup.wire.ProtoEnum;

public enum PicType implements ProtoEnum {
    Gif(1),
    PNG(2),
    JPG(3),
    WEBP(4);

    private final int value;

    private PicType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
