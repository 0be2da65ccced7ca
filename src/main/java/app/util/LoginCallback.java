/*
 * Callback for SessionManager.login. Success loads the user data. The first error of any code
 * retries once and sets loginRetried; after that, only code 6208 retries, until reset clears the
 * flag.
 */
package app.util;

import android.content.Context;

import com.tencent.TIMCallBack;

class LoginCallback implements TIMCallBack {

    final SessionManager sessionManager;
    final Context context;

    LoginCallback(SessionManager sessionManager, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
    }

    @Override
    public void onError(int i, String s) {

        if (i == 6208 || !sessionManager.loginRetried) {
            sessionManager.loginRetried = true;
            sessionManager.login(context);
        }
    }

    @Override
    public void onSuccess() {
        sessionManager.loadUserData(context);
    }
}
