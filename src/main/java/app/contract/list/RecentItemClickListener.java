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

/**
 * Opens the screen that matches the tapped row: group chat, the fixed nick row, the root system
 * row, or a one-to-one chat.
 */
class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final RecentConversationFragment owner;

    RecentItemClickListener(RecentConversationFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Intent localIntent;
        RecentEntity localRecentEntity = (RecentEntity) this.owner.adapter.getItem(paramInt);
        ChatNotifier.cancelNotification(this.owner.mainActivity);
        if (localRecentEntity.isbGroupMsg()) {
            localIntent = new Intent(this.owner.mainActivity, ChatActivity.class);
            localIntent.addFlags(67108864);
            localIntent.putExtra("chatType", ChatActivity.CHAT_TYPE_GROUP);
            localIntent.putExtra("groupID", localRecentEntity.getName());
            localIntent.putExtra("groupName", localRecentEntity.getNick());
        } else if (TextUtils.equals(localRecentEntity.getName(), "新的朋友")) {
            localIntent = new Intent(this.owner.mainActivity, NewFriendActivity.class);
        } else if (TextUtils.equals(localRecentEntity.getName(), "pelmetia_root")) {
            localIntent = new Intent(this.owner.mainActivity, SystemMsgActivity.class);
        } else {
            localIntent = new Intent(this.owner.mainActivity, ChatActivity.class);
            localIntent.addFlags(67108864);
            // The stored per-peer flag is the starting value. The latest message's state can
            // override it below.
            boolean chatStatus = this.owner.settingsStore.getBoolean("chatStatus" + localRecentEntity.getName(), false);
            boolean isPrivateChat = chatStatus;
            // An unread latest message with exactly two elements forces private mode. An unread
            // one with any other count forces it off. A read message keeps the stored flag.
            boolean privateChat = (localRecentEntity.getMessage().getElementCount() == 2) && !localRecentEntity.getMessage().isRead();
            boolean privateTips = (!privateChat) && (localRecentEntity.getMessage().getElementCount() != 2) && (!localRecentEntity.getMessage().isRead());
            if (privateChat) {
                isPrivateChat = true;
            } else if (privateTips) {
                isPrivateChat = false;
            }
            localIntent.putExtra("chatType", ChatActivity.CHAT_TYPE_C2C);
            localIntent.putExtra("userName", localRecentEntity.getName());
            localIntent.putExtra("isPrivateChat", isPrivateChat);
            // Built from the stored flag, not the overridden value.
            localIntent.putExtra("isPrivateTips", !chatStatus);
        }
        // The row position goes back through the result for request code 1.
        localIntent.putExtra("itemPos", paramInt);
        this.owner.startActivityForResult(localIntent, 1);
    }
}
