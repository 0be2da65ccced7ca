/*
 * Delayed step of group creation. It sends the prepared creation message to the group conversation
 * for groupId and hands the result to GroupMessageSendCallback, which reaches the activity and
 * group name through owner.
 */
package com.pelmetia.contract.ui.activity;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

class SendGroupMessageTask implements Runnable {

    final GroupCreateCallback owner;
    final String groupId;
    final TIMMessage message;

    SendGroupMessageTask(GroupCreateCallback callback, String groupID, TIMMessage timMessage) {
        this.owner = callback;
        this.groupId = groupID;
        this.message = timMessage;
    }

    @Override
    public void run() {
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                .sendMessage(message, new GroupMessageSendCallback(this));
    }
}
