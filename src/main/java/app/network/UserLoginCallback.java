/*
 * Handles the reply to the account-and-password login started by
 * TokenRefreshManager.refreshWithCredentials. A reply with a body becomes a new stored session,
 * plus stored user info when the reply embeds it, before the manager finishes with success; an
 * error reply or a failed call finishes with failure.
 */
package app.network;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.account.AccountSession;
import app.account.LoginInfo;
import app.account.LoginManager;
import app.util.SessionManager;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.http.respone.IOauthAccessTokenUserInfoRes;
import com.pelmetia.contract.http.respone.IRefreshTokenFailRes;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserLoginCallback implements Callback<IOauthAccessTokenUserInfoRes> {

    final TokenRefreshManager manager;

    final Context context;

    final String account, secret;

    final TokenRefreshManager.RefreshCallback callback;
    UserLoginCallback(TokenRefreshManager manager, Context context, TokenRefreshManager.RefreshCallback callback, String account, String secret) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.account = account;
        this.secret = secret;
    }

    @Override
    public void onResponse(Call<IOauthAccessTokenUserInfoRes> call, Response<IOauthAccessTokenUserInfoRes> response) {
        IOauthAccessTokenUserInfoRes res = response.body();
        // An error reply only warns on a security-code failure; unlike onFailure, it keeps the
        // current session and leaves finish to judge it.
        if (res == null) {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    String resp = errorBody.string();
                    if (!TextUtils.isEmpty(resp)) {
                        IRefreshTokenFailRes failRes = ApiClient.getInstance().getGson().fromJson(resp, IRefreshTokenFailRes.class);
                        if (failRes.isSecurityCode()) {
                            LoginManager.sendWarningMessage(context, failRes.message);
                        }
                    }
                } catch (Exception e) {
                }
            }
            manager.finish(false, callback);

        } else {
            // Builds a fresh LoginInfo from the account and secret given to this callback rather
            // than reloading the stored one.
            LoginInfo session = new LoginInfo(1, account, secret);
            session.accessToken = res.data.access_token;
            session.refreshToken = res.data.refresh_token;
            session.tokenType = res.data.token_type;
            // expires_in is seconds: 3600 gives expiresAt 3,600,000 ms past the current
            // elapsedRealtime, the clock finish compares against.
            session.expiresAt = (res.data.expires_in * 1000L) + SystemClock.elapsedRealtime();

            AccountSession.getInstance().setAccountDetail(context, session);

            if (!TextUtils.isEmpty(res.data.userInfo)) {
                // userInfo arrives as a JSON string inside the reply, so it is parsed a second
                // time with the shared Gson.
                UserInfo userInfo = ApiClient.getInstance().getGson().fromJson(res.data.userInfo, UserInfo.class);
                userInfo.userType = 1;
                AccountSession.getInstance().setUserInfo(context, userInfo);
                // The analytics account is keyed by the user's name and actorId.
                MANServiceProvider.getService().getMANAnalytics().updateUserAccount(userInfo.getName(), String.valueOf(userInfo.actorId));
                SessionManager.getInstance().login(context);
            }

            manager.finish(true, callback);
        }
    }

    @Override
    public void onFailure(Call<IOauthAccessTokenUserInfoRes> call, Throwable t) {
        // Unlike an error reply, a failed call clears the session first.
        AccountSession.getInstance().clearSession(context);
        manager.finish(false, callback);
    }

}
