// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

public enum TIMConversationType {
    C2C, Group
}
