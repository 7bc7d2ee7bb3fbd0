// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

/** Snapshot of a group taken when getGroupDetailInfo answers. */
public class TIMGroupDetailInfo extends TIMGroupBaseInfo {
    private final String introduction, notification, owner;
    private final long memberNum;

    TIMGroupDetailInfo(IMServer.Group g) {
        super(g.id, g.name, g.type);
        introduction = g.introduction;
        notification = g.notification;
        owner = g.owner;
        memberNum = g.members.size();
    }

    public String getGroupIntroduction() {
        return introduction;
    }

    public String getGroupNotification() {
        return notification;
    }

    public String getGroupOwner() {
        return owner;
    }

    public long getMemberNum() {
        return memberNum;
    }
}
