/*
 * Holds outgoing Retrofit calls until the access token is fresh. enqueue passes each call to
 * dispatch, which sends it at once when the token has more than a minute left; otherwise it parks
 * the call under its Context and starts a refresh-token request, or a login with the saved account
 * and password. The refresh callbacks end in finish, which re-enqueues parked calls or fails them
 * with an IOException and empties the queue. While refreshing is set, dispatch parks new calls
 * without checking the token.
 */
package app.network;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.account.AccountSession;
import app.account.LoginInfo;
import app.contact.api.FileNameGenerator;
import app.util.NetworkUtils;

import com.pelmetia.contract.http.respone.IOauthAccessTokenRes;
import com.pelmetia.contract.http.respone.IOauthAccessTokenUserInfoRes;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 使用方法：
 * TokenRefreshManager.getInstance().enqueue(context, call, callback);
 */
public class TokenRefreshManager {

    /**
     * A token with 60000 ms or less left counts as expired, in dispatch and in finish alike.
     */
    private final int validityMs = 60000; // Token有效期缓冲1min

    /**
     * Parked calls keyed by the enqueuing Context, so cancelCall and cancelAll can target one
     * Context's calls.
     */
    private final Map<Context, List<PendingCall>> pendingByContext = new HashMap<Context, List<PendingCall>>();

    /**
     * Set when dispatch starts a refresh and cleared only in finish.
     */
    private boolean refreshing = false;

    private TokenRefreshManager() {}

    private static class ManagerHolder {
        static final TokenRefreshManager instance = new TokenRefreshManager();
    }

    public static TokenRefreshManager getInstance() {
        return ManagerHolder.instance;
    }

    public Call enqueue(Context context, Call call, Callback callback) {
        return dispatch(new PendingCall(context, call, callback));
    }

    private Call dispatch(PendingCall pendingCall) {
        if (refreshing) {
            addPending(pendingCall.context, pendingCall);
            return pendingCall.call;
        }

        LoginInfo loginInfo = AccountSession.getInstance().getAccountDetail();
        // No token in memory: reload the session for this Context and read it again.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.accessToken)) {
            AccountSession.getInstance().loadSession(pendingCall.context);
            loginInfo = AccountSession.getInstance().getAccountDetail();
        }

        if (loginInfo != null) {
            if (!TextUtils.isEmpty(loginInfo.accessToken)) {
                long remain = loginInfo.expiresAt - SystemClock.elapsedRealtime();
                // Both sides use the elapsedRealtime clock: expiresAt 100000 at time 55000 leaves
                // 45000 ms, within 60000, so the call is parked and the refresh token is sent.
                if (remain <= validityMs) {
                    refreshing = true;
                    addPending(pendingCall.context, pendingCall);
                    refreshToken(pendingCall.context, loginInfo, null);
                    return pendingCall.call;
                }
            } else if (!TextUtils.isEmpty(loginInfo.account) && !TextUtils.isEmpty(loginInfo.password)) {
                refreshing = true;
                addPending(pendingCall.context, pendingCall);
                refreshWithCredentials(pendingCall.context, loginInfo.account, loginInfo.password, null);
                return pendingCall.call;
            }
        }

        // Sent directly when the token is fresh, or when no login, token or credentials exist to
        // recover with.
        pendingCall.call.enqueue(pendingCall.callback);
        return pendingCall.call;
    }

    private void addPending(Context context, PendingCall call) {
        if (context == null) {
            return;
        }

        List<PendingCall> calls;
        // Lookup and insert share this lock; the list is synchronized itself, so the add runs
        // outside it.
        synchronized (pendingByContext) {
            calls = pendingByContext.get(context);
            if (calls == null) {
                calls = Collections.synchronizedList(new LinkedList<PendingCall>());
                pendingByContext.put(context, calls);
            }
        }

        calls.add(call);
    }

    /**
     * Validity comes from the session the refresh left behind, not from success, which is only
     * forwarded to refreshCallback.
     */
    void finish(boolean success, RefreshCallback refreshCallback) {
        LoginInfo loginInfo = AccountSession.getInstance().getAccountDetail();
        boolean valid = (loginInfo != null) && !TextUtils.isEmpty(loginInfo.accessToken);
        if (valid) {
            long remain = loginInfo.expiresAt - SystemClock.elapsedRealtime();
            if (remain <= validityMs) {
                valid = false;
            }
        }

        List<PendingCall> failed = new LinkedList<PendingCall>();
        for (List<PendingCall> calls : pendingByContext.values()) {
            if (calls == null) {
                continue;
            }

            for (PendingCall call : calls) {
                // keepAlive calls are cancelled and failed even with a valid token; the rest are
                // re-enqueued, and AuthInterceptor reads the new session as each one runs.
                if (call.keepAlive || !valid) {
                    call.call.cancel();
                    failed.add(call);
                } else {
                    call.call.enqueue(call.callback);
                }
            }
        }

        // Flag and map are cleared before the failure callbacks run, so a callback that enqueues
        // again goes through dispatch rather than being parked with no refresh left to release it.
        refreshing = false;
        pendingByContext.clear();
        for (PendingCall call : failed) {
            call.callback.onFailure(call.call, new IOException("Token refresh failed"));
        }

        // dispatch passes null here, so only callers that supply a RefreshCallback hear the
        // result, with the session read at the top of finish.
        if (refreshCallback != null) {
            refreshCallback.onResult(success, loginInfo);
        }
    }

    /**
     * Finds the call by identity in this Context's list, removes and cancels it, so finish will
     * not resend it.
     */
    public boolean cancelCall(Context context, Call call) {
        if (context == null) {
            return false;
        }

        List<PendingCall> calls = pendingByContext.get(context);
        if (calls != null) {
            for (int i = 0; i < calls.size(); ++i) {
                PendingCall pendingCall = calls.get(i);
                if (call == pendingCall.call) {
                    pendingCall = calls.remove(i);
                    pendingCall.call.cancel();
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Removes the Context's whole list under the map lock and cancels each call; the manager calls
     * none of their callbacks afterwards.
     */
    public boolean cancelAll(Context context) {
        if (context == null) {
            return false;
        }

        synchronized (pendingByContext) {
            List<PendingCall> calls = pendingByContext.remove(context);
            if (calls != null) {
                for (int i = 0; i < calls.size(); ++i) {
                    PendingCall pendingCall = calls.get(i);
                    pendingCall.call.cancel();
                }
            }

            return calls != null;
        }
    }

    /**
     * TokenRefreshCallback stores the result, falls back to refreshWithCredentials, or calls
     * finish.
     */
    public void refreshToken(Context context, LoginInfo loginInfo, final RefreshCallback callback) {
        Callback<IOauthAccessTokenRes> tokenCallback = new TokenRefreshCallback(this, context, loginInfo, callback);
        FileNameGenerator.refreshAccessToken(loginInfo.refreshToken).enqueue(tokenCallback);
    }

    /**
     * Logs in with account, password and device id; UserLoginCallback stores the new session and
     * calls finish.
     */
    final void refreshWithCredentials(Context context, String account, String password, final RefreshCallback callback) {
        Callback<IOauthAccessTokenUserInfoRes> tokenCallback = new UserLoginCallback(this, context, callback, account, password);
        FileNameGenerator.oauthAccessToken(account, password, NetworkUtils.getDeviceId(context), "").enqueue(tokenCallback);
    }

    public interface RefreshCallback {
        public void onResult(boolean success, LoginInfo loginInfo);
    }

    public static class PendingCall {
        Context context;
        Call call;
        Callback callback;
        boolean keepAlive;

        public PendingCall(Context context, Call call, Callback callback) {
            this.context = context;
            this.call = call;
            this.callback = callback;
        }

        public void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }
    }

}
