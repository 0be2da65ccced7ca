/*
 * Receives the users SessionManager loaded for a C2C peer with no cached nickname, then posts the
 * pending notification titled with the first user's name. A null or empty list posts nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.pelmetia.contract.http.model.UserInfo;

import java.util.List;

final class UserInfoCallback implements SessionManager.UserListCallback {
    final Context appContext;
    final String messageText;
    final Intent chatIntent;

    UserInfoCallback(Context context, String text, Intent intent) {
        appContext = context;
        messageText = text;
        chatIntent = intent;
    }

    @Override
    public void onUsersLoaded(List<UserInfo> users) {
        if (users != null && users.size() > 0) {
            UserInfo profile = users.get(0);
            ChatNotifier.showNotification(appContext, profile.getName(), messageText, chatIntent);
        }
    }
}
