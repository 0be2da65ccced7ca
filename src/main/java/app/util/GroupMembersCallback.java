/*
 * On an accepted answer, storeMembers rebuilds one group's member map from the server's profiles,
 * and the friends are marked synced on every path. The two static helpers are shared: memberIds
 * turns IM member lists into identifier lists for the list callbacks, and storeMembers is also
 * called by the update callback before it merges.
 */
package app.util;

import android.content.Context;

import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IUserInfoListRes;
import com.tencent.TIMGroupMemberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the server's profiles as the members of one cached group. The friends count as synced
 * whatever the answer.
 */
class GroupMembersCallback implements Callback<IUserInfoListRes> {
    final SessionManager sessionManager;
    final Context context;
    final String groupId;

    GroupMembersCallback(SessionManager sessionManager, Context context, String groupId) {
        this.sessionManager = sessionManager;
        this.context = context;
        this.groupId = groupId;
    }

    @Override
    public void onResponse(Call<IUserInfoListRes> call, Response<IUserInfoListRes> response) {
        IUserInfoListRes res = response.body();
        if (BaseResponse.processData(context, res)) {
            storeMembers(sessionManager, groupId, res.data);
        }
        sessionManager.setFriendsSynced(true);
    }

    @Override
    public void onFailure(Call<IUserInfoListRes> call, Throwable t) {
        sessionManager.setFriendsSynced(true);
    }

    /** The identifiers of the IM members (empty for null). */
    static List<String> memberIds(List<TIMGroupMemberInfo> members) {
        // A null list gives an empty list, not null, so the result can go straight into a fetch;
        // the order of members is kept.
        List<String> ids = new ArrayList<String>();
        if (members != null) {
            for (TIMGroupMemberInfo member : members) {
                ids.add(member.getUser());
            }
        }
        return ids;
    }

    /** Replaces the member map of the cached group (created if missing) by these users. */
    static void storeMembers(SessionManager sessionManager, String groupId, List<UserInfo> users) {
        // A group missing from the cache is created here, so members that arrive before the group
        // is listed are still kept.
        GroupInfo group = sessionManager.getGroups().get(groupId);
        if (group == null) {
            group = new GroupInfo();
            sessionManager.getGroups().put(groupId, group);
        }
        // A new map is built and set instead of editing the old one, so members absent from users
        // drop out of the group.
        Map<String, GroupMember> members = new HashMap<String, GroupMember>();
        // users itself must not be null; a null entry inside it is skipped.
        for (UserInfo user : users) {
            if (user == null) {
                continue;
            }
            GroupMember member = new GroupMember();
            member.id = user.tencentIdentifier;
            // name also takes the identifier; the display name goes to nicName.
            member.name = user.tencentIdentifier;
            member.nicName = user.getName();
            member.phone = user.actorAccount;
            member.head_img = user.actorHeadPath;
            member.email = user.email;
            members.put(user.tencentIdentifier, member);
        }
        group.setMapGroupMember(members);
    }
}
