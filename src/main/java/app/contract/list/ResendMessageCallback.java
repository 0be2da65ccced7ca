/*
 * Holds a message until user data has been loaded, then feeds it back into the fragment's
 * onNewMessage; the loaded user list itself is ignored, even when empty or null.
 */
package app.contract.list;

import com.pelmetia.contract.http.model.UserInfo;
import com.tencent.TIMMessage;

import app.util.SessionManager;

import java.util.List;

class ResendMessageCallback implements SessionManager.UserListCallback {
    final RecentConversationFragment owner;
    final TIMMessage message;

    ResendMessageCallback(RecentConversationFragment owner, TIMMessage message) {
        this.owner = owner;
        this.message = message;
    }

    public void onUsersLoaded(List<UserInfo> users) {
        this.owner.onNewMessage(this.message);
    }
}
