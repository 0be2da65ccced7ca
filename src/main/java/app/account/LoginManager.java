/*
 * Starts account logins and broadcasts their outcome. Every login call ends in requestToken, which
 * enqueues an asynchronous token request; its LoginCallback later reports back through the static
 * senders here. Each sender broadcasts the same action string with an integer msg.action code: 1
 * login success, 2 logout, 4 error, 6 warning, and any text goes in msg.param.
 */
package app.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.contact.api.FileNameGenerator;
import app.util.NetworkUtils;

import com.pelmetia.contract.R;

import java.io.Serializable;

public class LoginManager implements Serializable {

    private LoginManager() {

    }

    /**
     * The holder class is initialized on first use, so the single instance is created once,
     * lazily, under the JVM's class-initialization lock.
     */
    public static LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final LoginManager INSTANCE = new LoginManager();
    }

    /**
     * loginInfo must be non-null.
     */
    public void loginWithRecord(Application context, LoginInfo loginInfo) {
        loginWithAccount(context, loginInfo.account, loginInfo.password);
    }

    /**
     * Same as requestToken with an empty code.
     */
    public void loginWithAccount(Application context, String account, String password) {
        requestToken(context, account, password, "");
    }

    /**
     * Returns at once. The result arrives later on LoginCallback, which carries these credentials
     * so it can store them on success.
     */
    public void requestToken(Application context, String account, String password, String code) {
        FileNameGenerator.oauthAccessToken(account, password, NetworkUtils.getDeviceId(context), code)
                .enqueue(new LoginCallback(this, context, account, password));
    }

    public static void sendLogoutMessage(Context context) {
        if (context != null) {
            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
            intent.putExtra("msg.action", 2);
            context.sendBroadcast(intent);
        }
    }

    public static void sendLoginSuccessMessage(Context context) {
        if (context != null) {
            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
            intent.putExtra("msg.action", 1);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Uses the same action code as sendErrorMessage, with the connection-error string as its text.
     */
    public static void sendNetworkErrorMessage(Context context) {
        if (context != null) {
            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
            intent.putExtra("msg.action", 4);
            intent.putExtra("msg.param", context.getString(R.string.error_net_connect));
            context.sendBroadcast(intent);
        }
    }

    public static void sendErrorMessage(Context context, String error) {
        if (context != null) {
            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
            intent.putExtra("msg.action", 4);
            intent.putExtra("msg.param", error);
            context.sendBroadcast(intent);
        }
    }

    public static void sendWarningMessage(Context context, String warning) {
        if (context != null) {
            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
            intent.putExtra("msg.action", 6);
            intent.putExtra("msg.param", warning);
            context.sendBroadcast(intent);
        }
    }
}
