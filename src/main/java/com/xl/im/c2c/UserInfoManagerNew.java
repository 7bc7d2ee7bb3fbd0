/*
 * Keeps the signed-in user's IM groups and black list in one process-wide instance, filled by SDK
 * callbacks and read by screens directly through getGroupID2Info. The group map is a
 * ConcurrentHashMap, so readers can look up or iterate while callbacks write, and the black list
 * is a plain set guarded by locking on itself. getGroupListFromServer replaces the whole group set
 * and then starts member loading and a recent-list refresh, while getGroupinfo and
 * UpdateGroupID2Name change single entries. ClearData empties both collections.
 */
package com.xl.im.c2c;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.xl.im.utils.GroupInfo;
import com.xl.rent.business.ImLogic;
import com.xl.rent.log.QLog;
import com.xl.rent.mgr.UiObserverManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM cache of the signed-in user: the groups he belongs to (group id -> GroupInfo) and his black
 * list, loaded from the IM service and dropped on logout.
 */
public class UserInfoManagerNew {
    private static final String TAG = "UserInfoManagerNew";
    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static UserInfoManagerNew sInstance;

    private final Map<String, GroupInfo> mGroupID2Info = new ConcurrentHashMap<String, GroupInfo>();
    private final Set<String> mBlackList = new HashSet<String>();

    public static synchronized UserInfoManagerNew getInstance() {
        if (sInstance == null) {
            sInstance = new UserInfoManagerNew();
        }
        return sInstance;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers show up in the cache.
     */
    public Map<String, GroupInfo> getGroupID2Info() {
        return mGroupID2Info;
    }

    /** Records the group (isInGroup) or forgets it (the user left it). */
    public void UpdateGroupID2Name(String groupId, String name, String type, boolean isInGroup) {
        // ConcurrentHashMap rejects null keys, so a missing id is ignored instead of throwing.
        if (groupId == null) {
            return;
        }
        if (isInGroup) {
            mGroupID2Info.put(groupId, new GroupInfo(name, type));
        } else {
            mGroupID2Info.remove(groupId);
        }
    }

    /** Reloads the user's groups, then the member infos of those groups. */
    public void getGroupListFromServer() {
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                QLog.d(TAG, "getGroupList failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> groups) {
                Map<String, GroupInfo> fresh = new HashMap<String, GroupInfo>();
                for (TIMGroupBaseInfo group : groups) {
                    fresh.put(group.getGroupId(), new GroupInfo(group.getGroupName(), group.getGroupType()));
                }
                // retainAll drops groups the user no longer belongs to and putAll refreshes the
                // rest; for example, a cache of {A, B} and a server list of {B, C} leave {B, C},
                // with B's name and type updated.
                mGroupID2Info.keySet().retainAll(fresh.keySet());
                mGroupID2Info.putAll(fresh);
                QLog.d(TAG, "group list size:" + fresh.size());
                // Member loading receives only the freshly fetched groups.
                ImLogic.getInstance().getGroupMemberFromServer(fresh);
                // Lets the recent list pick up new group names.
                UiObserverManager.getInstance().dispatchEvent("local.freshRecentList", true, null, null);
            }
        });
    }

    /** Refreshes one group's name and type. */
    public void getGroupinfo(String groupId) {
        List<String> ids = new ArrayList<String>();
        ids.add(groupId);
        TIMGroupManager.getInstance().getGroupDetailInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                QLog.d(TAG, "getGroupDetailInfo failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infos) {
                for (TIMGroupDetailInfo info : infos) {
                    UpdateGroupID2Name(info.getGroupId(), info.getGroupName(), info.getGroupType(), true);
                }
            }
        });
    }

    public void getBlackListFromServer() {
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int code, String desc) {
                QLog.d(TAG, "getBlackList failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<String> users) {
                // The set is cleared and refilled under one lock, so a reader holding the same
                // lock never sees a half-filled list.
                synchronized (mBlackList) {
                    mBlackList.clear();
                    mBlackList.addAll(users);
                }
            }
        });
    }

    public void ClearData() {
        mGroupID2Info.clear();
        synchronized (mBlackList) {
            mBlackList.clear();
        }
    }
}
