/*
 * Marks the stage of a message sync: 0 at the start, 1 while continuing, and 2 when everything has
 * been synced.
 */
package com.fennolin.common.proto;

import com.squareup.wire.ProtoEnum;

public enum MsgSyncFlag implements ProtoEnum {
    SYNC_BEGIN(0),      // 开始同步消息
    SYNC_CONTINUE(1),   // 继续同步
    SYNC_END(2);    // 消息已经全部同步完毕
    private final int value;

    private MsgSyncFlag(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
