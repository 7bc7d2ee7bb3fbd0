// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

/** Group event (join, quit, kick, rename) the server posts into a group conversation. */
public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String groupName;
    private final String opUser;

    TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupName, String opUser) {
        this.tipsType = tipsType;
        this.groupName = groupName;
        this.opUser = opUser;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOpUser() {
        return opUser;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
