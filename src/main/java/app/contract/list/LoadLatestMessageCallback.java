/*
 * Receives the latest messages fetched for one conversation and hands the first usable one to the
 * fragment as a group or one-to-one message. Each conversation gets its own instance, tagged with
 * its position; the one at position conversationCount - 1 also triggers the fragment's retry
 * scheduling. A failed fetch is ignored.
 */
package app.contract.list;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;

import java.util.List;

class LoadLatestMessageCallback implements TIMValueCallBack {
    final RecentConversationFragment owner;
    final TIMConversation conversation;
    final long position;

    LoadLatestMessageCallback(RecentConversationFragment owner, TIMConversation conversation, long position) {
        this.owner = owner;
        this.conversation = conversation;
        this.position = position;
    }

    public void onError(int code, String desc) {
    }

    public void onSuccess(Object v) {
        handleMessages((List)v);
    }

    public void handleMessages(List<TIMMessage> list) {
        // A null or empty result hands nothing over and skips the retry check.
        if (list != null && list.size() >= 1) {
            TIMMessage message = null;
            // Use the first message that is not deleted; a group whose messages are all deleted falls back to the first one
            for (int i = 0; i < list.size(); i++) {
                message = list.get(i);
                if (message.status() == TIMMessageStatus.HasDeleted) {
                    // Example: a group list of three messages all marked deleted reaches i == 2
                    // and hands over list.get(0); a one-to-one list with all messages deleted
                    // hands over nothing.
                    if ((this.conversation.getType() == TIMConversationType.Group) &&
                            (i == -1 + list.size()) &&
                            (message.status() == TIMMessageStatus.HasDeleted)) {
                        owner.handleGroupMessage(list.get(0));
                    }
                } else {
                    if (this.conversation.getType() == TIMConversationType.Group) {
                        owner.handleGroupMessage(message);
                    } else {
                        owner.handleC2CMessage(message);
                    }
                    break;
                }
            }
            if (this.position == -1L + this.owner.conversationCount) {
                this.owner.scheduleRetries();
            }
        }
    }
}
