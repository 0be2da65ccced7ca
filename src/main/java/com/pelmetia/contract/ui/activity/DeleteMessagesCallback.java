/*
 * IM SDK callback that gets a list of messages and removes each one whose sender matches the given
 * sender, then broadcasts a global message event with action 2005. A null list does nothing and
 * sends no broadcast; errors are ignored.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;

class DeleteMessagesCallback implements TIMValueCallBack {
    final NewFriendActivity activity;
    final String sender;
    DeleteMessagesCallback(NewFriendActivity activity, final String sender) {
        this.activity = activity;
        this.sender = sender;
    }

    @Override
    public void onSuccess(Object o) {
        removeSenderMessages((List<TIMMessage>) o);
    }

    public void removeSenderMessages(List<TIMMessage> msgs) {
        if(msgs != null) {
            for(int i = 0; i < msgs.size(); i++) {
                TIMMessage message = msgs.get(i);
                // TextUtils.equals treats two nulls as equal, so a null sender matches messages
                // that also have a null sender.
                if(TextUtils.equals(message.getSender(), this.sender)) {
                    message.remove();
                }
            }
            // Sent even when no message matched, so receivers are told after every non-null
            // result.
            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
            intent.putExtra("msg.action", 2005);
            activity.sendBroadcast(intent);
        }
    }

    @Override
    public void onError(int i, String s) {

    }
}
