// Stand-in for the Tencent XG push SDK's XGPushManager, for the one device of this process (the app):
// registerPush binds the device to an account ("*" or none: no account), unregisterPush takes the device
// off; each tells the app's receiver its result (a FEEDBACK broadcast), then the callback, on the main looper.
// push(account, title, content, customContent), called by the backend stand-in, hands a pass-through
// message to the device when the account is bound there: a PUSH_MESSAGE broadcast on the main looper.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static final String TOKEN = UUID.randomUUID().toString();
    private static volatile Context device;
    private static volatile String account;

    public static void registerPush(Context context) {
        registerPush(context, null, null);
    }

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        device = context.getApplicationContext();
        XGPushManager.account = "*".equals(account) ? null : account;
        deliver(device, new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra("operation", "register"));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(TOKEN, 0));
        }
    }

    public static void unregisterPush(Context context) {
        device = null;
        deliver(context.getApplicationContext(), new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra("operation", "unregister"));
    }

    public static void push(String to, String title, String content, String customContent) {
        Context d = device;
        if (d != null && to.equals(account)) {
            deliver(d, new Intent(XGPushBaseReceiver.ACTION_PUSH).putExtra("title", title).putExtra("content", content)
                    .putExtra("custom_content", customContent));
        }
    }

    private static void deliver(final Context context, final Intent intent) {
        intent.setPackage(context.getPackageName());
        new Handler(Looper.getMainLooper()).post(() -> context.sendBroadcast(intent));
    }
}
