/*
 * Removes stale messages from one IM conversation and asks the open chat screen to refresh. When
 * getMessage succeeds, onSuccess casts the result to a message list. handleMessages then deletes
 * each message that is read, not already deleted, has exactly two elements and is more than 1800
 * seconds old by server time. If anything was deleted and the conversation's peer equals the
 * "chatShow" preference, it sends the global callback broadcast with action 2009. The receiver's
 * prefs field must be set before the callback runs, because handleMessages reads it.
 */
package com.pelmetia.contract.content.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * 描述 会话消息处理器
 */
class ConversationMessageCallback implements TIMValueCallBack {
    final IMMessageReceiver receiver;
    final TIMConversation conversation;
    final Context context;

    ConversationMessageCallback(IMMessageReceiver receiver, TIMConversation conversation, Context context){
        this.receiver = receiver;
        this.conversation = conversation;
        this.context = context;
    }
    @Override
    public void onSuccess(Object o) {
        // The cast is unchecked, so a result that is not a list of messages throws
        // ClassCastException here.
        handleMessages((List<TIMMessage>) o);
    }
    @Override
    public void onError(int i, String s) {

    }

    /**
     * 删除超过半小时的已读双元素消息，
     * 当前显示的会话有删除时通知刷新
     * */
    public void handleMessages(List<TIMMessage> list) {
        boolean changed = false;
        // A null list skips the loop, changed stays false and no broadcast is sent.
        for (int j = 0; list != null && j < list.size(); j++) {
            TIMMessage message = list.get(j);
            if (!message.isRead() || message.status() == TIMMessageStatus.HasDeleted)
                continue;

            if (message.getElementCount() != 2) continue;

            // 如果大于半个小时则删除
            long diff = TIMManager.getInstance().getServerTimeDiff() + System.currentTimeMillis() / 1000L - message.timestamp();
            if (diff <= 1800) continue;
            message.remove();
            changed |= true;
        }

        // TextUtils.equals tolerates nulls, so a missing "chatShow" value matches only a null
        // peer.
        String tencentIdentifier = receiver.prefs.getString("chatShow");
        if (changed && TextUtils.equals(tencentIdentifier, conversation.getPeer())) {

            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
            intent.putExtra(GBroadcastReceiver.KEY_ACTION,2009);
            context.sendBroadcast(intent);
        }
    }
}
