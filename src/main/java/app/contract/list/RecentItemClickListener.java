/*
 * Opens the screen for a tapped recent-list row after clearing the chat notification. Group rows
 * open the chat screen with the group id and name, two fixed row names open the new-friend and
 * system-message screens, and other rows open a one-to-one chat. Every intent carries the row
 * position and starts with request code 1, so a returned result can name the row.
 */
package app.contract.list;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelmetia.contract.http.model.RecentEntity;
import com.pelmetia.contract.ui.activity.ChatActivity;
import com.pelmetia.contract.ui.activity.NewFriendActivity;
import com.pelmetia.contract.ui.activity.SystemMsgActivity;

import app.util.ChatNotifier;

class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final RecentConversationFragment owner;

    RecentItemClickListener(RecentConversationFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        RecentEntity entity = (RecentEntity) this.owner.adapter.getItem(position);
        ChatNotifier.cancelNotification(this.owner.mainActivity);
        if (entity.isbGroupMsg()) {
            intent = new Intent(this.owner.mainActivity, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("chatType", ChatActivity.CHAT_TYPE_GROUP);
            intent.putExtra("groupID", entity.getName());
            intent.putExtra("groupName", entity.getNick());
        } else if (TextUtils.equals(entity.getName(), "新的朋友")) {
            intent = new Intent(this.owner.mainActivity, NewFriendActivity.class);
        } else if (TextUtils.equals(entity.getName(), "pelmetia_root")) {
            intent = new Intent(this.owner.mainActivity, SystemMsgActivity.class);
        } else {
            intent = new Intent(this.owner.mainActivity, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Worked case for the flags: stored chatStatus false and an unread last message with
            // two elements give isPrivateChat true; unread with another element count gives false;
            // a read message keeps the stored value. isPrivateTips is always the inverse of the
            // stored value.
            boolean chatStatus = this.owner.settingsStore.getBoolean("chatStatus" + entity.getName(), false);
            boolean isPrivateChat = chatStatus;
            boolean privateChat = (entity.getMessage().getElementCount() == 2) && !entity.getMessage().isRead();
            boolean privateTips = (!privateChat) && (entity.getMessage().getElementCount() != 2) && (!entity.getMessage().isRead());
            if (privateChat) {
                isPrivateChat = true;
            } else if (privateTips) {
                isPrivateChat = false;
            }
            intent.putExtra("chatType", ChatActivity.CHAT_TYPE_C2C);
            intent.putExtra("userName", entity.getName());
            intent.putExtra("isPrivateChat", isPrivateChat);
            intent.putExtra("isPrivateTips", !chatStatus);
        }
        intent.putExtra("itemPos", position);
        this.owner.startActivityForResult(intent, 1);
    }
}
