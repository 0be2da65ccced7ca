/*
 * Callback for SessionManager.setFriendAllowType. Its success and error handlers both do nothing,
 * so the outcome is ignored.
 */
package app.util;

import com.tencent.TIMCallBack;

class SetAllowTypeCallback implements TIMCallBack {

    final SessionManager sessionManager;

    SetAllowTypeCallback(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int code, String message) {

    }
}
