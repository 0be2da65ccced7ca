/*
 * Turns a batch of history messages from the IM SDK into ChatEntity rows for the chat list. A null
 * baseMessage means a fresh load, which clears the list; otherwise the batch goes above the rows
 * already shown. After filtering and wrapping, the adapter is refreshed, the list is scrolled, and
 * the loading flags and spinner are cleared.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.http.model.ChatEntity;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;

import app.util.ChatManager;
import app.util.SessionManager;

import java.util.Collections;
import java.util.List;

class MessageLoadCallback implements TIMValueCallBack {
    final ChatActivity chatActivity;
    final TIMMessage baseMessage;

    MessageLoadCallback(ChatActivity activity, TIMMessage message) {
        this.chatActivity = activity;
        this.baseMessage = message;
    }

    @Override
    public void onSuccess(Object data) {
        @SuppressWarnings("unchecked")
        List<TIMMessage> msgList = (List<TIMMessage>) data;
        handleMessages(msgList);
    }

    public void handleMessages(List<TIMMessage> msgList) {
        if (msgList == null) {
            // A null list counts as an empty batch, so the flags and spinner are still reset
            // below.
            msgList = Collections.emptyList();
        }
        if (msgList.size() > 0) {
            // Only a non-empty batch marks the conversation read and refreshes the unread count.
            chatActivity.conversation.setReadMessage();
            SessionManager.getInstance().refreshUnreadCount(chatActivity, 100L);
        }

        if (baseMessage == null) {
            chatActivity.hasMoreMessages = true;
            chatActivity.chatEntities.clear();
        }

        // A batch of fewer than 20 counts as the end of history. For example, 12 messages sets
        // hasMoreMessages false, so later pulls only stop the spinner.
        if (msgList.size() < 20) {
            chatActivity.hasMoreMessages = false;
        }

        for (int i = 0; i < msgList.size(); i++) {
            TIMMessage msg = msgList.get(i);
            // This skips null messages, messages with no elements or a null first element, and
            // deleted messages. In group chats it also skips any message with a timestamp before
            // pendingTime.
            if (msg != null && msg.getElementCount() > 0
                && msg.status() != TIMMessageStatus.HasDeleted
                && msg.getElement(0) != null
                && (chatActivity.chatType != ChatActivity.CHAT_TYPE_GROUP
                || msg.timestamp() >= chatActivity.pendingTime)) {
                ChatEntity entity = new ChatEntity();
                entity.setMessage(msg);
                entity.setElem(msg.getElement(0));
                entity.setIsSelf(msg.isSelf());
                entity.setTime(msg.timestamp());
                entity.setType(msg.getConversation().getType());
                entity.setSenderName(msg.getSender());
                entity.setStatus(msg.status());
                // A message with exactly two elements is flagged private; only element 0 is kept
                // as the entity's elem.
                entity.setIsPrivate(msg.getElementCount() == 2);
                if (entity.getElem().getType() == TIMElemType.Custom) {
                    ChatManager.getInstance().parseCustomMessage(entity);
                }

                // Each kept message is inserted at index 0, so the batch ends up reversed and
                // above the earlier rows. For example, [m1, m2] loaded before [x] gives [m2, m1,
                // x].
                chatActivity.chatEntities.add(0, entity);
            }
        }

        chatActivity.msgAdapter.notifyDataSetChanged();
        chatActivity.msgListView.setVisibility(View.VISIBLE);
        if (chatActivity.msgListView.getCount() > 1) {
            // isLoadingMore still holds its value from before this batch, which is why it is
            // cleared only afterwards: a load-more jumps to the top, while a fresh load jumps to
            // the last row.
            if (chatActivity.isLoadingMore) {
                chatActivity.msgListView.setSelection(0);
            } else {
                chatActivity.msgListView.setSelection(chatActivity.msgListView.getCount() - 1);
            }
        }

        chatActivity.isLoadingMore = false;
        chatActivity.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(int code, String desc) {
        chatActivity.isLoadingMore = false;
        // On error the list is left unchanged; only the flags and spinner are reset.
        chatActivity.swipeRefreshLayout.setRefreshing(false);
    }
}
