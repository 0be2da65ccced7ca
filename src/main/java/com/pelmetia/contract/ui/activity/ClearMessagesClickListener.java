package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

/**
 * Deletes the group's local conversation and messages, then broadcasts 2002 with the group id so
 * the open chat reloads and the recent list drops the row.
 */
class ClearMessagesClickListener implements DialogInterface.OnClickListener {
    final GroupSettingActivity activity;

    ClearMessagesClickListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, activity.groupId);
        Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
        intent.putExtra("msg.action", 2002);
        intent.putExtra("msg.param", activity.groupId);
        activity.sendBroadcast(intent);
    }
}
