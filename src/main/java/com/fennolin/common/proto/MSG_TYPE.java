/*
 * Numbers the message kinds from 1 to 4; getValue gives the number written to the wire, so
 * existing numbers must not change.
 */
package com.fennolin.common.proto;

import com.squareup.wire.ProtoEnum;

/**
 * 消息类型
 */
public enum MSG_TYPE implements ProtoEnum {
    MSG_TYPE_NEW_VIEW_ORDER(1),

    MSG_TYPE_APPOINT_ORDER(2),

    MSG_TYPE_STEWARD_ORDER(3),

    // 交易消息
    MSG_TYPE_TradeTips(4);

    private final int value;

    MSG_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
