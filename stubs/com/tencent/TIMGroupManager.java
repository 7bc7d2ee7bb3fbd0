// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Group operations of a session (getInstance(): the app's session; getInstanceAs(id): the test
 * session of TIMManager.loginAs(id)). All answers come back asynchronously on the main Looper.
 * Errors: 6014 not logged in, 10010 no such group, 10013 already a member, 10007 no permission,
 * 10009 the owner cannot quit.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager(TIMManager.getInstance());
    private final TIMManager session;

    private TIMGroupManager(TIMManager session) {
        this.session = session;
    }

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Test helper: group operations acting as identifier (logged in via TIMManager.loginAs). */
    public static TIMGroupManager getInstanceAs(String identifier) {
        return new TIMGroupManager(TIMManager.loginAs(identifier));
    }

    /** Test helper: puts a group with a fixed id (e.g. a post's imGroupId) on the server at once. */
    public static void seedGroup(String groupId, String type, String name, String owner, List<String> members) {
        synchronized (IMServer.class) {
            IMServer.Group g = new IMServer.Group();
            g.id = groupId;
            g.type = type;
            g.name = name;
            g.owner = owner;
            g.add(owner, TIMGroupMemberRoleType.Owner);
            if (members != null) for (String m : members) {
                if (g.role(m) == null) g.add(m, TIMGroupMemberRoleType.Normal);
            }
            IMServer.groups.put(groupId, g);
        }
    }

    /** The logged-in identifier, or null after reporting 6014 to the callback. */
    private static void fail(Object cb, int code, String text) {
        if (cb instanceof TIMCallBack) IMServer.fail((TIMCallBack) cb, code, text);
        else IMServer.fail((TIMValueCallBack<?>) cb, code, text);
    }

    private String me(Object cb) {
        String me = session.identifier;
        if (me == null) {
            fail(cb, IMServer.ERR_NOT_LOGGED_IN, "not logged in");
        }
        return me;
    }

    private IMServer.Group group(String groupId, Object cb) {
        IMServer.Group g = IMServer.groups.get(groupId);
        if (g == null) {
            fail(cb, IMServer.ERR_GROUP_NOT_FOUND, "group not found");
        }
        return g;
    }

    /** The group if the logged-in caller (me) is one of its members; otherwise fails cb and answers null. */
    private IMServer.Group memberGroup(String me, String groupId, Object cb) {
        IMServer.Group g = me == null ? null : group(groupId, cb);
        if (g != null && g.role(me) == null) {
            fail(cb, IMServer.ERR_NO_PERMISSION, "not a group member");
            return null;
        }
        return g;
    }

    /** Creates a group owned by the caller with the given members; answers the new group id. */
    public void createGroup(String type, List<String> members, String name, TIMValueCallBack<String> cb) {
        synchronized (IMServer.class) {
            String me = me(cb);
            if (me == null) return;
            String id = IMServer.newGroupId();
            seedGroup(id, type, name, me, members);
            IMServer.ok(cb, id);
        }
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        synchronized (IMServer.class) {
            String me = me(cb);
            IMServer.Group g = me == null ? null : group(groupId, cb);
            if (g == null) return;
            if (g.role(me) != null) {
                IMServer.fail(cb, IMServer.ERR_ALREADY_MEMBER, "already a group member");
                return;
            }
            g.add(me, TIMGroupMemberRoleType.Normal);
            IMServer.ok(cb);
            IMServer.tips(g, TIMGroupTipsType.Join, me, new ArrayList<>(g.members.keySet()));
        }
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        synchronized (IMServer.class) {
            String me = me(cb);
            IMServer.Group g = memberGroup(me, groupId, cb);
            if (g == null) return;
            if (me.equals(g.owner)) {
                IMServer.fail(cb, IMServer.ERR_OWNER_CANNOT_QUIT, "the owner cannot quit");
                return;
            }
            g.remove(me);
            IMServer.ok(cb);
            IMServer.tips(g, TIMGroupTipsType.Quit, me, new ArrayList<>(g.members.keySet()));
        }
    }

    /** Owner/admin removes members; one result per user (1 removed, 0 not a member). */
    public void deleteGroupMember(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        synchronized (IMServer.class) {
            String me = me(cb);
            IMServer.Group g = me == null ? null : group(groupId, cb);
            if (g == null) return;
            if (!g.canManage(me) || users.contains(g.owner)) {
                IMServer.fail(cb, IMServer.ERR_NO_PERMISSION, "no permission");
                return;
            }
            List<TIMGroupMemberResult> results = new ArrayList<>();
            List<String> notify = new ArrayList<>(g.members.keySet());
            for (String u : users) {
                results.add(new TIMGroupMemberResult(u, g.role(u) != null ? 1 : 0));
                g.remove(u);
            }
            IMServer.ok(cb, results);
            IMServer.tips(g, TIMGroupTipsType.Kick, me, notify);
        }
    }

    /** Details of the listed groups that exist; 10010 when none does. */
    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        synchronized (IMServer.class) {
            if (me(cb) == null) return;
            List<TIMGroupDetailInfo> out = new ArrayList<>();
            for (String id : groupIds) {
                IMServer.Group g = IMServer.groups.get(id);
                if (g != null) out.add(new TIMGroupDetailInfo(g));
            }
            if (out.isEmpty()) IMServer.fail(cb, IMServer.ERR_GROUP_NOT_FOUND, "group not found");
            else IMServer.ok(cb, out);
        }
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        synchronized (IMServer.class) {
            IMServer.Group g = me(cb) == null ? null : group(groupId, cb);
            if (g == null) return;
            List<TIMGroupMemberInfo> out = new ArrayList<>();
            for (Map.Entry<String, TIMGroupMemberRoleType> e : g.members.entrySet()) {
                out.add(new TIMGroupMemberInfo(e.getKey(), e.getValue()));
            }
            IMServer.ok(cb, out);
        }
    }

    /** The groups the caller belongs to. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        synchronized (IMServer.class) {
            String me = me(cb);
            if (me == null) return;
            List<TIMGroupBaseInfo> out = new ArrayList<>();
            for (IMServer.Group g : IMServer.groups.values()) {
                if (g.role(me) != null) out.add(new TIMGroupBaseInfo(g.id, g.name, g.type));
            }
            IMServer.ok(cb, out);
        }
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        synchronized (IMServer.class) {
            String me = me(cb);
            IMServer.Group g = memberGroup(me, groupId, cb);
            if (g == null) return;
            IMServer.ok(cb, new TIMGroupSelfInfo(g.recvOpts.get(me)));
        }
    }

    /** Owner/admin renames the group; members get a ModifyGroupInfo tips message. */
    public void modifyGroupName(String groupId, String name, TIMCallBack cb) {
        synchronized (IMServer.class) {
            String me = me(cb);
            IMServer.Group g = me == null ? null : group(groupId, cb);
            if (g == null) return;
            if (!g.canManage(me)) {
                IMServer.fail(cb, IMServer.ERR_NO_PERMISSION, "no permission");
                return;
            }
            if (name == null || name.trim().length() == 0) {
                IMServer.fail(cb, IMServer.ERR_INVALID_PARAM, "empty group name");
                return;
            }
            g.name = name;
            IMServer.ok(cb);
            IMServer.tips(g, TIMGroupTipsType.ModifyGroupInfo, me, new ArrayList<>(g.members.keySet()));
        }
    }

    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, TIMCallBack cb) {
        synchronized (IMServer.class) {
            String me = me(cb);
            IMServer.Group g = memberGroup(me, groupId, cb);
            if (g == null) return;
            g.recvOpts.put(me, opt);
            IMServer.ok(cb);
        }
    }
}
