/*
 * SDK value callback that casts its success result to a list of TIMMessage. It removes each
 * message whose sender equals the identifier given at construction. ChatManager.clearConversation
 * uses it on the friend-request conversation's local messages.
 */
package app.util;

import android.text.TextUtils;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

class DeleteMessagesCallback implements TIMValueCallBack {

    final ChatManager chatManager;
    final String sender;

    DeleteMessagesCallback(ChatManager chatManager, String sender) {
        this.chatManager = chatManager;
        this.sender = sender;
    }

    /**
     * Errors are ignored, so no message is removed when the lookup fails.
     */
    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onSuccess(Object obj) {
        List<TIMMessage> messages = (List<TIMMessage>)obj;
        this.deleteMessages(messages);
    }

    public void deleteMessages(List<TIMMessage> messages) {
        if (messages != null) {
            for (int i = 0; i < messages.size(); i ++) {
                TIMMessage message = messages.get(i);
                if (TextUtils.equals(message.getSender(), sender)) {
                    message.remove();
                }
            }
        }
    }
}
