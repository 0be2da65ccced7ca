/*
 * Handles the asynchronous result of a token request made by LoginManager. A successful reply with
 * user data stores the tokens and the user through AccountSession, updates analytics and
 * SessionManager, and broadcasts login success. Other outcomes broadcast a warning, an error or a
 * network error through LoginManager's static senders, and some of them clear the session first.
 */
package app.account;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import app.network.ApiClient;
import app.util.SessionManager;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.http.respone.IOauthAccessTokenUserInfoRes;
import com.pelmetia.contract.http.respone.IRefreshTokenFailRes;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<IOauthAccessTokenUserInfoRes> {
    final Application application;
    final String account;
    final String password;
    final LoginManager owner;

    LoginCallback(LoginManager owner, Application application, String account, String password) {
        this.owner = owner;
        this.application = application;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onResponse(Call<IOauthAccessTokenUserInfoRes> call, Response<IOauthAccessTokenUserInfoRes> response) {
        // Without a parsed body, the error body is read as a failure reply to choose between a
        // warning and an error.
        IOauthAccessTokenUserInfoRes accessToken = response.body();
        if (accessToken == null) {
            ResponseBody body = response.errorBody();
            if (body != null) {
                try {
                    String result = body.string();
                    if (!TextUtils.isEmpty(result)) {
                        IRefreshTokenFailRes orderRes = ApiClient.getInstance().getGson().fromJson(result, IRefreshTokenFailRes.class);
                        // Security-code and SMS-code failures go out as warnings (action 6), all
                        // others as errors (action 4).
                        if (orderRes.isSecurityCode() || orderRes.isSMSCodeException()) {
                            LoginManager.sendWarningMessage(application, orderRes.message);
                        } else {
                            LoginManager.sendErrorMessage(application, orderRes.message);
                        }
                        return;
                    }
                } catch (Exception e) {
                    // ignored, falls back to the generic network error below
                }
            }
            // Reached when the error body is absent, empty or fails to parse. The session is not
            // cleared on this path.
            LoginManager.sendNetworkErrorMessage(application);
        } else {
            if (accessToken.isSuccess() && accessToken.data != null) {
                LoginInfo loginInfo = new LoginInfo(LoginInfo.TYPE_LOGIN, account, password);
                loginInfo.accessToken = accessToken.data.access_token;
                loginInfo.refreshToken = accessToken.data.refresh_token;
                loginInfo.tokenType = accessToken.data.token_type;
                // expires_in is taken as seconds and turned into an elapsedRealtime deadline: 7200
                // gives now + 7,200,000 ms.
                loginInfo.expiresAt = accessToken.data.expires_in * 1000L + SystemClock.elapsedRealtime();
                AccountSession.getInstance().setAccountDetail(application, loginInfo);
                AccountSession.getInstance().setContractNumber(null);
                // Without user info, the account detail stored above is cleared below and an error
                // is broadcast.
                if (!TextUtils.isEmpty(accessToken.data.userInfo)) {
                    UserInfo user = ApiClient.getInstance().getGson().fromJson(accessToken.data.userInfo, UserInfo.class);
                    user.userType = 1;
                    AccountSession.getInstance().setUserInfo(application, user);
                    MANServiceProvider.getService().getMANAnalytics().updateUserAccount(user.getName(), String.valueOf(user.actorId));
                    SessionManager.getInstance().login(application);
                    LoginManager.sendLoginSuccessMessage(application);
                    return;
                }
            }
            // Reached for an unsuccessful reply, missing data or empty user info.
            AccountSession.getInstance().clearSession(application);
            LoginManager.sendErrorMessage(application, accessToken.message);
        }
    }

    @Override
    public void onFailure(Call<IOauthAccessTokenUserInfoRes> call, Throwable t) {
        // Transport failures broadcast the connection-error text as a plain error, then clear the
        // session.
        LoginManager.sendErrorMessage(application, application.getString(R.string.error_net_connect));
        AccountSession.getInstance().clearSession(application);
    }
}
