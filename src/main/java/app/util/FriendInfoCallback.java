/*
 * Merges the server's profiles into the session's friend map, keyed by IM identifier, and adds an
 * entry for any user not yet cached. Both the response path and the failure path end by calling
 * setConversationsSynced(true).
 */
package app.util;

import android.content.Context;

import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IUserInfoListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the cached friends with the server's profiles. The conversations count as synced
 * whatever the answer.
 */
class FriendInfoCallback implements Callback<IUserInfoListRes> {
    final SessionManager sessionManager;
    final Context context;

    FriendInfoCallback(SessionManager sessionManager, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
    }

    @Override
    public void onResponse(Call<IUserInfoListRes> call, Response<IUserInfoListRes> response) {
        IUserInfoListRes res = response.body();
        // The users are merged only when processData accepts the body; otherwise the friend map is
        // left as it was.
        if (BaseResponse.processData(context, res)) {
            for (UserInfo user : res.data) {
                if (user == null) {
                    continue;
                }
                // Entries are found by tencentIdentifier, so a user listed twice updates the same
                // entry and the later values win.
                FriendInfo friend = sessionManager.getFriends().get(user.tencentIdentifier);
                if (friend == null) {
                    friend = new FriendInfo();
                    friend.setIdentifier(user.tencentIdentifier);
                    sessionManager.getFriends().put(user.tencentIdentifier, friend);
                }
                // These four fields are overwritten on every answer, null values from the server
                // included.
                friend.setNickName(user.getName());
                friend.setFaceUrl(user.actorHeadPath);
                friend.setMobile(user.actorAccount);
                friend.setCertificationStatus(user.certificationStatus);
            }
        }
        sessionManager.setConversationsSynced(true);
    }

    @Override
    public void onFailure(Call<IUserInfoListRes> call, Throwable t) {
        sessionManager.setConversationsSynced(true);
    }
}
