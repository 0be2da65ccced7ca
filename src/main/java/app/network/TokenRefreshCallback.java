/*
 * Handles the reply to the refresh-token request sent by TokenRefreshManager.refreshToken. A
 * usable token is written into the stored login and the manager finishes with success; a rejected
 * refresh token, or a new token too close to expiry, hands control to refreshWithCredentials,
 * whose UserLoginCallback finishes instead. Other outcomes clear the session and finish with
 * failure, releasing the manager's parked calls.
 */
package app.network;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.account.AccountSession;
import app.account.AccountStorage;
import app.account.LoginInfo;
import app.account.LoginManager;

import com.pelmetia.contract.http.respone.IOauthAccessTokenRes;
import com.pelmetia.contract.http.respone.IRefreshTokenFailRes;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TokenRefreshCallback implements Callback<IOauthAccessTokenRes> {

    final TokenRefreshManager manager;

    final Context context;

    final LoginInfo session;

    final TokenRefreshManager.RefreshCallback callback;

    TokenRefreshCallback(TokenRefreshManager manager, Context context, LoginInfo session, TokenRefreshManager.RefreshCallback callback) {
        this.manager = manager;
        this.context = context;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<IOauthAccessTokenRes> call, Response<IOauthAccessTokenRes> response) {
        IOauthAccessTokenRes oauth = response.body();
        // With no parsed body, the error body is read as IRefreshTokenFailRes to decide whether
        // account and password can take over.
        if (oauth == null) {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    String resp = errorBody.string();
                    if (!TextUtils.isEmpty(resp)) {
                        IRefreshTokenFailRes failRes = ApiClient.getInstance().getGson().fromJson(resp, IRefreshTokenFailRes.class);
                        if (failRes.isRefreshTokenInvalid()) { // RefreshToken过期，帐号密码重新换取
                            manager.refreshWithCredentials(context, session.account, session.password, callback);
                            return;
                        } else if (failRes.isSecurityCode()) {
                            // A security-code failure only shows a warning, then falls through to
                            // clearing the session, as do parse errors swallowed by the catch.
                            LoginManager.sendWarningMessage(context, failRes.message);
                        }
                    }
                } catch (Exception e) {
                }
            }

        } else {
            boolean refreshToken = oauth.isSuccess() && oauth.data != null;
            if (refreshToken) {
                // expires_in counts seconds, as the multiplication by 1000 below shows; 60 or
                // fewer falls inside the manager's 60000 ms buffer, so finish would reject the
                // token, and a fresh login is tried instead.
                refreshToken = oauth.isTokenInvalid() || (oauth.data.expires_in <= 60);

                if (refreshToken) { // 登录换取Account过期，重新换取
                    manager.refreshWithCredentials(context, session.account, session.password, callback);
                    return;
                } else {
                    LoginInfo newSession = AccountStorage.loadLogin(context);
                    newSession.accessToken = oauth.data.access_token;
                    newSession.refreshToken = oauth.data.refresh_token;
                    newSession.tokenType = oauth.data.token_type;
                    // Measured on the elapsedRealtime clock: expires_in 7200 gives expiresAt
                    // 7,200,000 ms past the current uptime, which dispatch and finish compare
                    // against.
                    newSession.expiresAt = (oauth.data.expires_in * 1000L) + SystemClock.elapsedRealtime();
                    AccountSession.getInstance().setAccountDetail(context, newSession);
                    manager.finish(true, callback);
                    return;
                }
            }
        }

        // Reached when the reply is unsuccessful, lacks data, or its error body offered no
        // credential fallback.
        AccountSession.getInstance().clearSession(context);
        manager.finish(false, callback);
    }

    @Override
    public void onFailure(Call<IOauthAccessTokenRes> call, Throwable t) {
        AccountSession.getInstance().clearSession(context);
        manager.finish(false, callback);
    }

}
