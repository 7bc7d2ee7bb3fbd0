// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

public enum TIMElemType {
    Text, Image, Sound, File, Custom, GroupTips, GroupSystem
}
