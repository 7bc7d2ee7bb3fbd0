// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

/** Outcome for one user of deleteGroupMember: status 1 = removed, 0 = was not a member. */
public class TIMGroupMemberResult {
    private final String user;
    private final long status;

    TIMGroupMemberResult(String user, long status) {
        this.user = user;
        this.status = status;
    }

}
