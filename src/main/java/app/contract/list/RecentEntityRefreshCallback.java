/*
 * Completes a recent-list row once user data is loaded: the first user supplies avatar,
 * certification status, account and display name, the conversation supplies the unread count, and
 * the row is inserted and the list redrawn.
 */
package app.contract.list;

import com.pelmetia.contract.http.model.RecentEntity;
import com.pelmetia.contract.http.model.UserInfo;
import com.tencent.TIMConversation;

import app.util.SessionManager;

import java.util.List;

class RecentEntityRefreshCallback implements SessionManager.UserListCallback {
    final RecentConversationFragment owner;
    final RecentEntity entity;
    final TIMConversation conversation;

    RecentEntityRefreshCallback(RecentConversationFragment owner, RecentEntity entity, TIMConversation conversation) {
        this.owner = owner;
        this.entity = entity;
        this.conversation = conversation;
    }

    public void onUsersLoaded(List<UserInfo> users) {
        // With no user returned the row is never inserted, so that conversation is absent from the
        // list.
        if ((users != null) && (users.size() > 0)) {
            UserInfo user = users.get(0);
            entity.setHeader(user.actorHeadPath);
            entity.setCertificationStatus(user.certificationStatus);
            entity.setMobile(user.actorAccount);
            entity.setNick(user.getName());
            entity.setCount(conversation.getUnreadMessageNum());
            owner.insertRecentEntity(entity);
            owner.refreshList();
        }
    }
}
