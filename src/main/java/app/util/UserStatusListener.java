/*
 * IM SDK status listener registered by SessionManager.setStatusListener. A forced offline starts a
 * device check with this device's id; DeviceCheckCallback handles the reply using this listener's
 * context and sessionManager fields. Expired signatures are ignored.
 */
package app.util;

import android.content.Context;

import app.contact.api.CommonApi;

import com.tencent.TIMUserStatusListener;

class UserStatusListener implements TIMUserStatusListener {

    final SessionManager sessionManager;
    final Context context;

    UserStatusListener(SessionManager sessionManager, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
    }

    @Override
    public void onForceOffline() {
        CommonApi.checkDevice(context.getApplicationContext(), NetworkUtils.getDeviceId(context.getApplicationContext()),new DeviceCheckCallback(this));
    }

    @Override
    public void onUserSigExpired() {

    }
}
