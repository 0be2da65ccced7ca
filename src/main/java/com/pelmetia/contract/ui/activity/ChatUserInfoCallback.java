/*
 * Receives the loaded user list for the chat screen and shows the first user's name as the chat
 * title.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;

import java.util.List;

import app.util.SessionManager;

class ChatUserInfoCallback implements SessionManager.UserListCallback {
    final ChatActivity activity;

    ChatUserInfoCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUsersLoaded(List<UserInfo> users) {
        // A null or empty list leaves the title unchanged.
        if (users != null && users.size() > 0) {
            String name = users.get(0).getName();
            // When privateChatMode is false, the name is placed into the im_private_chat format
            // string before display.
            if (!this.activity.privateChatMode) {
                name = String.format(this.activity.getResources().getString(R.string.im_private_chat), new Object[]{name});
            }
            this.activity.chatNameView.setText(name);
        }
    }
}
