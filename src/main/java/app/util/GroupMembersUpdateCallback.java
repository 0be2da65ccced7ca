/*
 * On an accepted answer, adds the fetched users to a group's cached members without dropping the
 * ones already known, then passes the users to callback if one is given. A failed call does
 * nothing and never calls callback.
 */
package app.util;

import android.content.Context;

import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IUserInfoListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Map;

/**
 * Adds the fetched users to the cached members of an updated group and hands them to callback.
 */
class GroupMembersUpdateCallback implements Callback<IUserInfoListRes> {
    final SessionManager sessionManager;
    final Context context;
    final String groupId;
    final SessionManager.UserListCallback callback;

    GroupMembersUpdateCallback(SessionManager sessionManager, Context context, String groupId,
                               SessionManager.UserListCallback callback) {
        this.sessionManager = sessionManager;
        this.context = context;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<IUserInfoListRes> call, Response<IUserInfoListRes> response) {
        IUserInfoListRes res = response.body();
        if (BaseResponse.processData(context, res)) {
            GroupInfo group = sessionManager.getGroups().get(groupId);
            // The old map is taken before storeMembers replaces it, because storeMembers alone
            // would drop every member missing from this answer.
            Map<String, GroupMember> known = group == null ? null : group.getMapGroupMember();
            GroupMembersCallback.storeMembers(sessionManager, groupId, res.data);
            if (known != null) {
                // New entries are copied into the old map, which then becomes the group's map
                // again. For example, old {a,b} plus fetched {b,c} gives {a,b,c}, with b taken
                // from the answer.
                known.putAll(sessionManager.getGroups().get(groupId).getMapGroupMember());
                sessionManager.getGroups().get(groupId).setMapGroupMember(known);
            }
            if (callback != null) {
                callback.onUsersLoaded(res.data);
            }
        }
    }

    @Override
    public void onFailure(Call<IUserInfoListRes> call, Throwable t) {
    }
}
