/*
 * Receives the profile fetched for a newly added friend. It stores that profile as a FriendInfo in
 * the session manager's friend map, keyed by the Tencent identifier. It then saves the triggering
 * message into the friend's C2C conversation. When that conversation already has unread messages,
 * they are marked read first and the save runs 200 ms later through DelayedFriendSave, posted on
 * the fragment's empty view.
 */
package app.contract.list;

import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.UserInfo;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import app.util.SessionManager;

import java.util.List;

class FriendAddCallback implements SessionManager.UserListCallback {
    final RecentConversationFragment owner;
    final TIMMessage message;

    FriendAddCallback(RecentConversationFragment fragment, TIMMessage msg) {
        this.owner = fragment;
        this.message = msg;
    }

    @Override
    public void onUsersLoaded(List<UserInfo> users) {
        // Only the first user is used; a null or empty list changes nothing.
        if (users != null && users.size() > 0) {
            UserInfo user = users.get(0);
            FriendInfo friend = new FriendInfo();
            friend.setIdentifier(user.tencentIdentifier);
            friend.setNickName(user.getName());
            friend.setCertificationStatus(user.certificationStatus);
            friend.setMobile(user.actorAccount);
            friend.setFaceUrl(user.actorHeadPath);
            SessionManager.getInstance().getFriends().put(user.tencentIdentifier, friend);

            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, user.tencentIdentifier);
            // With unread messages the save is deferred; otherwise the message is saved at once
            // through the same fragment method.
            if (conversation.getUnreadMessageNum() > 0) {
                conversation.setReadMessage();
                owner.emptyView.postDelayed(new DelayedFriendSave(this, conversation, user), 200L);
            } else {
                owner.saveFriendMessage(conversation, message, user);
            }
        }
    }
}
