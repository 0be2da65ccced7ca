// Stand-in for the Tencent XG push SDK's XGPushManager: answers register calls on the main looper
// (there is no push service to bind an account to). Pushes reach the app as XGPushBaseReceiver.ACTION_TEXT broadcasts.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static final String TOKEN = UUID.randomUUID().toString();

    public static void registerPush(Context context) {
        registerPush(context, null, null);
    }

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(TOKEN, 0);
                }
            });
        }
    }

    public static void unregisterPush(Context context) {
    }
}
