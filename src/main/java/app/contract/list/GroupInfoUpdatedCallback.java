/*
 * Last step of the group-detail chain. After SessionManager reports the group updated, it sends
 * the held message back through the fragment's onNewMessage and ignores the loaded users.
 */
package app.contract.list;

import com.pelmetia.contract.http.model.UserInfo;

import app.util.SessionManager;

import java.util.List;

class GroupInfoUpdatedCallback implements SessionManager.UserListCallback {
    final GroupDetailCallback parent;

    GroupInfoUpdatedCallback(GroupDetailCallback callback) {
        this.parent = callback;
    }

    @Override
    public void onUsersLoaded(List<UserInfo> users) {
        parent.owner.onNewMessage(parent.message);
    }
}
