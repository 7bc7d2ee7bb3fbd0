// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Relation-chain part of the stand-in. Nothing in the app (or the stand-in) can put anyone on a
 * black list, so the logged-in user's black list is always empty.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getBlackList(TIMValueCallBack<List<String>> cb) {
        if (TIMManager.getInstance().identifier == null) {
            IMServer.fail(cb, IMServer.ERR_NOT_LOGGED_IN, "not logged in");
        } else {
            IMServer.ok(cb, (List<String>) new ArrayList<String>());
        }
    }
}
