/*
 * After the group-creation message is sent, registers the group with SessionManager as "Private"
 * under the trimmed group name, passing an OpenChatCallback that opens the chat. A send error only
 * dismisses the loading dialog.
 */
package com.pelmetia.contract.ui.activity;

import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import app.util.SessionManager;

class GroupMessageSendCallback implements TIMValueCallBack {

    final SendGroupMessageTask sendTask;

    GroupMessageSendCallback(SendGroupMessageTask sendGroupMessageTask) {
        this.sendTask = sendGroupMessageTask;
    }

    @Override
    public void onSuccess(Object object) {
        createGroupConversation((TIMMessage) object);
    }

    public void createGroupConversation(TIMMessage createMessage) {

        // The name is trimmed here and again in OpenChatCallback, so the session record and the
        // chat screen get the same text.
        SessionManager.getInstance().updateGroup(sendTask.owner.activity, sendTask.groupId,
                sendTask.owner.groupName.trim(), "Private", new OpenChatCallback(this));

    }

    @Override
    public void onError(int code, String desc) {
        sendTask.owner.activity.dismissLoadingDialog();
    }

}
