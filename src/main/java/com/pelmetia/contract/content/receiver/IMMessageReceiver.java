/*
 * Reacts to any broadcast by loading preferences and then requesting the messages of every
 * one-to-one IM conversation. Each result goes to its own ConversationMessageCallback, which
 * prunes old messages.
 */
package com.pelmetia.contract.content.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.PreferenceUtils;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

/**
 * 描述 IM消息监听器
 */
public class IMMessageReceiver extends BroadcastReceiver {

    PreferenceUtils prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        // prefs is assigned before any callback is created, because the callbacks read
        // receiver.prefs.
        prefs = PreferenceUtils.getInstance(context);
        long count = TIMManager.getInstance().getConversationCount();
        for(long i = 0; i < count; i++){
            TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
            if(conversation == null || conversation.getType() != TIMConversationType.C2C) continue;
            // Requests up to Integer.MAX_VALUE messages, so each C2C conversation is scanned as a
            // whole.
            conversation.getMessage(Integer.MAX_VALUE, null, new ConversationMessageCallback(this, conversation, context));
        }
    }
}
