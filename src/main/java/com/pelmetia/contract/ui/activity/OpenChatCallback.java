/*
 * Final step of group creation, run once SessionManager reports the group's users loaded. It
 * closes the loading dialog and leaves the launch screen through onBackPressed. It then opens
 * ChatActivity as a private group chat with the group's ID and trimmed name.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;

import com.pelmetia.contract.http.model.UserInfo;

import app.util.SessionManager;

import java.util.List;

class OpenChatCallback implements SessionManager.UserListCallback {

    final GroupMessageSendCallback parent;

    OpenChatCallback(GroupMessageSendCallback callback) {
        this.parent = callback;
    }

    @Override
    public void onUsersLoaded(List<UserInfo> newUsers) {
        parent.sendTask.owner.activity.dismissLoadingDialog();
        parent.sendTask.owner.activity.onBackPressed();
        Intent it = new Intent(parent.sendTask.owner.activity, ChatActivity.class);
        it.putExtra("chatType", ChatActivity.CHAT_TYPE_GROUP);
        it.putExtra("groupID", parent.sendTask.groupId);
        it.putExtra("groupType", "Private");
        it.putExtra("groupName", parent.sendTask.owner.groupName.trim());
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing ChatActivity in the task to the front and
        // finishes the activities above it, instead of stacking a second one.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parent.sendTask.owner.activity.startActivity(it);
    }
}
