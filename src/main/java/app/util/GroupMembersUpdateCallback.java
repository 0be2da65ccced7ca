package app.util;

import android.content.Context;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IUserInfoListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the fetched members of an updated group and hands them to callback.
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
            GroupMembersCallback.storeMembers(sessionManager, groupId, res.data);
            if (callback != null) {
                callback.onUsersLoaded(res.data);
            }
        }
    }

    @Override
    public void onFailure(Call<IUserInfoListRes> call, Throwable t) {
    }
}
