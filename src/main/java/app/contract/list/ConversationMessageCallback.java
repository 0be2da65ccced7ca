/*
 * Receives a list of TIMMessage objects and calls remove() on each in list order; a null list is
 * skipped and onError does nothing with the code or description. The owner fragment reference is
 * stored but not read here.
 */
package app.contract.list;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * Deletes every message of a removed friend's one-to-one conversation.
 */
class ConversationMessageCallback implements TIMValueCallBack<List<TIMMessage>> {
    final RecentConversationFragment owner;

    ConversationMessageCallback(RecentConversationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<TIMMessage> messages) {
        if (messages == null) return;
        for (TIMMessage message : messages) {
            message.remove();
        }
    }

    @Override
    public void onError(int code, String desc) {
    }
}
