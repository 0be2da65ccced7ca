// Stand-in for the Tencent IM SDK (not the vendor's code): part of the in-process IM in TIMManager.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Groups: owner, members with their join times (seconds), receive options. Each change is told to
 * the members as a GroupTips message in the group's conversation, and to the users it concerns as a
 * GroupSystem notice (CREATE to the creator, QUIT to the quitter, KICK_OFF to the removed). */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    static class Group {
        String id, type, name, owner;
        final Map<String, Long> members = new LinkedHashMap<>();
        final Map<String, TIMGroupReceiveMessageOpt> opts = new HashMap<>();

        TIMGroupReceiveMessageOpt opt(String user) {
            TIMGroupReceiveMessageOpt o = opts.get(user);
            return o == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : o;
        }
    }

    public static TIMGroupManager getInstance() { return instance; }

    /**
     * Creates the group only in the in-process state that TIMManager holds, with an id built from
     * a local counter ("group" plus the next sequence number). In the real SDK, groups are created
     * on Tencent's IM server.
     */
    public void createGroup(String type, List<String> members, String name, TIMValueCallBack<String> cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) return;
        Group g = new Group();
        g.id = "group" + (++m.seq);
        g.type = type;
        g.name = name;
        g.owner = m.user;
        g.members.put(m.user, TIMManager.now());
        for (String u : members) if (!g.members.containsKey(u)) g.members.put(u, TIMManager.now());
        m.groups.put(g.id, g);
        TIMManager.ok(cb, g.id);
        for (String u : g.members.keySet()) m.notice(u, new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE, g.id));
    }

    public void inviteGroupMember(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        Group g = member(groupId, cb);
        if (g == null) return;
        List<TIMGroupMemberResult> results = new ArrayList<>();
        List<String> added = new ArrayList<>();
        for (String u : users) {
            boolean add = !g.members.containsKey(u);
            if (add) {
                g.members.put(u, TIMManager.now());
                added.add(u);
            }
            results.add(new TIMGroupMemberResult(u, add ? 1 : 0));
        }
        TIMManager.ok(cb, results);
        if (!added.isEmpty()) tips(g, new TIMGroupTipsElem(TIMGroupTipsType.Join, g.name, me(), added), g.members.keySet());
    }

    public void deleteGroupMember(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        Group g = member(groupId, cb);
        if (g == null) return;
        if (!me().equals(g.owner)) {
            TIMManager.err(cb, 10004, "only the owner can remove members");
            return;
        }
        List<TIMGroupMemberResult> results = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        for (String u : users) {
            boolean del = !u.equals(g.owner) && g.members.remove(u) != null;
            if (del) removed.add(u);
            results.add(new TIMGroupMemberResult(u, del ? 1 : 0));
        }
        TIMManager.ok(cb, results);
        if (removed.isEmpty()) return;
        tips(g, new TIMGroupTipsElem(TIMGroupTipsType.Kick, g.name, me(), removed), g.members.keySet());
        for (String u : removed) system(u, TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE, g);
    }

    /** The owner of a Public group cannot quit (10009); the owner of another group hands it on. */
    public void quitGroup(String groupId, TIMCallBack cb) {
        Group g = member(groupId, cb);
        if (g == null) return;
        String me = me();
        if (me.equals(g.owner) && "Public".equals(g.type)) {
            TIMManager.err(cb, 10009, "the group owner cannot quit");
            return;
        }
        g.members.remove(me);
        if (g.members.isEmpty()) TIMManager.getInstance().groups.remove(g.id);
        else if (me.equals(g.owner)) g.owner = g.members.keySet().iterator().next();
        TIMManager.ok(cb);
        tips(g, new TIMGroupTipsElem(TIMGroupTipsType.Quit, g.name, me, Collections.<String>emptyList()), g.members.keySet());
        system(me, TIMGroupSystemElemType.TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE, g);
    }

    /** Dissolves the group (owner only); every member is told it is off the group. */
    public void deleteGroup(String groupId, TIMCallBack cb) {
        Group g = member(groupId, cb);
        if (g == null) return;
        if (!me().equals(g.owner)) {
            TIMManager.err(cb, 10004, "only the owner can dissolve the group");
            return;
        }
        TIMManager.getInstance().groups.remove(g.id);
        TIMManager.ok(cb);
        for (String u : g.members.keySet()) system(u, TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE, g);
    }

    /** Only the owner renames a Public group. */
    public void modifyGroupName(String groupId, String name, TIMCallBack cb) {
        Group g = member(groupId, cb);
        if (g == null) return;
        if ("Public".equals(g.type) && !me().equals(g.owner)) {
            TIMManager.err(cb, 10004, "only the owner can rename the group");
            return;
        }
        g.name = name;
        TIMManager.ok(cb);
        TIMGroupTipsElem e = new TIMGroupTipsElem(TIMGroupTipsType.ModifyGroupInfo, name, me(), Collections.<String>emptyList());
        e.groupInfoList.add(new TIMGroupTipsElemGroupInfo(TIMGroupTipsGroupInfoType.ModifyName, name));
        tips(g, e, g.members.keySet());
    }

    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, TIMCallBack cb) {
        Group g = member(groupId, cb);
        if (g == null) return;
        g.opts.put(me(), opt);
        TIMManager.ok(cb);
    }

    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) return;
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        for (Group g : m.groups.values()) if (g.members.containsKey(m.user)) list.add(new TIMGroupBaseInfo(g));
        TIMManager.ok(cb, list);
    }

    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) return;
        List<TIMGroupDetailInfo> list = new ArrayList<>();
        for (String id : groupIds) if (m.groups.containsKey(id)) list.add(new TIMGroupDetailInfo(m.groups.get(id)));
        if (list.isEmpty()) TIMManager.err(cb, 10010, "group not found");
        else TIMManager.ok(cb, list);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        Group g = member(groupId, cb);
        if (g != null) getGroupMembersInfo(groupId, new ArrayList<>(g.members.keySet()), cb);
    }

    public void getGroupMembersInfo(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        Group g = member(groupId, cb);
        if (g == null) return;
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        for (String u : users) if (g.members.containsKey(u)) list.add(new TIMGroupMemberInfo(g, u));
        TIMManager.ok(cb, list);
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        Group g = member(groupId, cb);
        if (g != null) TIMManager.ok(cb, new TIMGroupSelfInfo(g, me()));
    }

    private static String me() { return TIMManager.getInstance().user; }

    /** The group if the logged-in user is in it; else onError is posted and null returned. */
    private static Group member(String groupId, Object cb) {
        TIMManager m = TIMManager.getInstance();
        if (m.denied(cb)) return null;
        Group g = m.groups.get(groupId);
        int code = g == null ? 10010 : g.members.containsKey(m.user) ? 0 : 10007;
        if (code == 0) return g;
        String desc = code == 10010 ? "group not found" : "not a group member";
        if (cb instanceof TIMCallBack) TIMManager.err((TIMCallBack) cb, code, desc);
        else TIMManager.err((TIMValueCallBack<?>) cb, code, desc);
        return null;
    }

    private static void tips(Group g, TIMGroupTipsElem e, Iterable<String> to) {
        for (String u : to) TIMManager.getInstance().put(u, TIMConversationType.Group, g.id, e.opUser, e);
    }

    private static void system(String user, TIMGroupSystemElemType type, Group g) {
        TIMManager.getInstance().notice(user, new TIMGroupSystemElem(type, g.id));
    }
}
