/*
 * Callback for a message fetch that calls remove() on each returned message, in list order; a
 * failed fetch changes nothing.
 */
package app.util;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * Removes every fetched message of a conversation being cleared. Errors are ignored.
 */
class MessageHistoryCallback implements TIMValueCallBack<List<TIMMessage>> {
    final ChatManager chatManager;

    MessageHistoryCallback(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void onError(int code, String desc) {
    }

    @Override
    public void onSuccess(List<TIMMessage> messages) {
        // A null list is treated as nothing to remove.
        if (messages != null) {
            for (TIMMessage message : messages) {
                message.remove();
            }
        }
    }
}
