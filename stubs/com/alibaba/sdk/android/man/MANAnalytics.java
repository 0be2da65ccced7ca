// Stand-in for the Alibaba MAN analytics SDK's analytics: there is no analytics service, so events are only logged.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class MANAnalytics {
    private static final String TAG = "MANAnalytics";

    public void init(Application application, Context context) {
        Log.d(TAG, "init " + context.getPackageName());
    }

    public void setAppVersion(String version) {
        Log.d(TAG, "appVersion " + version);
    }

    public void updateUserAccount(String nick, String userId) {
        Log.d(TAG, "userAccount " + nick + " " + userId);
    }

    public void userRegister(String account) {
        Log.d(TAG, "userRegister " + account);
    }
}
