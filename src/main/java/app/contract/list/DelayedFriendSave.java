/*
 * Runnable that FriendAddCallback posts with a 200 ms delay. When it runs, it saves the callback's
 * held message into the given conversation for the given user through the fragment's
 * saveFriendMessage.
 */
package app.contract.list;

import com.pelmetia.contract.http.model.UserInfo;
import com.tencent.TIMConversation;

class DelayedFriendSave implements Runnable {
    final FriendAddCallback callback;
    final TIMConversation conversation;
    final UserInfo info;

    DelayedFriendSave(FriendAddCallback callback, TIMConversation conversation, UserInfo info) {
        this.callback = callback;
        this.conversation = conversation;
        this.info = info;
    }

    @Override
    public void run() {
        // The message comes from the callback, not from this object, so the callback must still
        // hold it when the delay ends.
        callback.owner.saveFriendMessage(conversation, callback.message, info);
    }
}
