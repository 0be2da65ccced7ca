/*
 * Receives the IM member list of one cached group, turns it into identifiers and asks
 * fetchMembersInfo for their server profiles.
 */
package app.util;

import android.content.Context;

import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The member ids of one cached group, whose profiles are then fetched from the server.
 */
class GroupMemberListCallback implements TIMValueCallBack<List<TIMGroupMemberInfo>> {
    final SessionManager sessionManager;
    final Context context;
    final String groupId;

    GroupMemberListCallback(SessionManager sessionManager, Context context, String groupId) {
        this.sessionManager = sessionManager;
        this.context = context;
        this.groupId = groupId;
    }

    /**
     * Unlike GroupMemberIdsCallback, an error here still marks the friends synced, so a failed
     * member list does not leave that flag unset.
     */
    @Override
    public void onError(int code, String desc) {
        sessionManager.setFriendsSynced(true);
    }

    @Override
    public void onSuccess(List<TIMGroupMemberInfo> members) {
        sessionManager.fetchMembersInfo(context, groupId, GroupMembersCallback.memberIds(members));
    }
}
