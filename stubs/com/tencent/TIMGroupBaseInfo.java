// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

/** One entry of TIMGroupManager.getGroupList: a group the logged-in user belongs to. */
public class TIMGroupBaseInfo {
    private final String groupId, groupName, groupType;

    TIMGroupBaseInfo(String groupId, String groupName, String groupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }
}
