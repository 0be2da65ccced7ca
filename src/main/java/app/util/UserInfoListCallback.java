/*
 * Retrofit callback for a user-list request: BaseResponse.processData judges the body, and its
 * data reaches the caller's callback only when that check passes and a callback was given. Network
 * failures are dropped without notice.
 */
package app.util;

import android.content.Context;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IUserInfoListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the fetched user profiles to callback.
 */
class UserInfoListCallback implements Callback<IUserInfoListRes> {
    final SessionManager sessionManager;
    final Context context;
    final SessionManager.UserListCallback callback;

    UserInfoListCallback(SessionManager sessionManager, Context context, SessionManager.UserListCallback callback) {
        this.sessionManager = sessionManager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<IUserInfoListRes> call, Response<IUserInfoListRes> response) {
        // Retrofit returns a null body for an error status, so processData can receive null here.
        IUserInfoListRes res = response.body();
        if (BaseResponse.processData(context, res) && callback != null) {
            callback.onUsersLoaded(res.data);
        }
    }

    @Override
    public void onFailure(Call<IUserInfoListRes> call, Throwable t) {
    }
}
