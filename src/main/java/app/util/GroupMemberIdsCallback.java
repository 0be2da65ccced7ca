/*
 * Starts a member update for a group. The IM SDK's member list is turned into identifiers, and
 * fetchGroupUsers is asked for their profiles with the group id and the caller's callback passed
 * on.
 */
package app.util;

import android.content.Context;

import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * The member ids of a group being updated; their profiles are fetched and handed to callback.
 */
class GroupMemberIdsCallback implements TIMValueCallBack<List<TIMGroupMemberInfo>> {
    final SessionManager sessionManager;
    final Context context;
    final String groupId;
    final SessionManager.UserListCallback callback;

    GroupMemberIdsCallback(SessionManager sessionManager, Context context, String groupId,
                           SessionManager.UserListCallback callback) {
        this.sessionManager = sessionManager;
        this.context = context;
        this.groupId = groupId;
        this.callback = callback;
    }

    /**
     * An IM error is ignored here: no flag is set and callback is never called, so the caller gets
     * no answer.
     */
    @Override
    public void onError(int code, String desc) {
    }

    @Override
    public void onSuccess(List<TIMGroupMemberInfo> members) {
        sessionManager.fetchGroupUsers(context, groupId, GroupMembersCallback.memberIds(members), callback);
    }
}
