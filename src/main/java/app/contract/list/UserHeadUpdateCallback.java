/*
 * Spreads a freshly loaded user's avatar into the session's cached data, then reloads the recent
 * conversations. Only the first user is used; an empty or null list changes nothing and skips the
 * reload.
 */
package app.contract.list;

import android.text.TextUtils;

import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.pelmetia.contract.http.model.UserInfo;

import app.util.SessionManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class UserHeadUpdateCallback implements SessionManager.UserListCallback {
    final RecentConversationFragment owner;

    UserHeadUpdateCallback(RecentConversationFragment owner) {
        this.owner = owner;
    }

    public void onUsersLoaded(List<UserInfo> users) {
        if ((users != null) && (users.size() > 0)) {
            UserInfo user = users.get(0);
            String tencentIdentifier = user.tencentIdentifier;
            String actorHeadPath = user.actorHeadPath;
            Map<String, GroupInfo> groups = SessionManager.getInstance().getGroups();
            // Group members are updated in every cached group containing the user's identifier,
            // but only when the avatar path is non-empty; an empty path leaves members untouched.
            if ((groups != null) && (!TextUtils.isEmpty(actorHeadPath))) {
                Iterator<Map.Entry<String, GroupInfo>> iterator = groups.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map<String, GroupMember> mapGroupMember = ((GroupInfo) ((Map.Entry) iterator.next()).getValue()).getMapGroupMember();
                    if ((mapGroupMember != null) && (mapGroupMember.get(tencentIdentifier) != null)) {
                        mapGroupMember.get(tencentIdentifier).head_img = actorHeadPath;
                    }
                }
            }
            // The friend entry gets the same path under the same non-empty rule; the reload below
            // runs either way.
            FriendInfo userInfo = SessionManager.getInstance().getFriends().get(tencentIdentifier);
            if ((userInfo != null) && (!TextUtils.isEmpty(user.actorHeadPath))) {
                userInfo.setFaceUrl(actorHeadPath);
            }
            this.owner.loadConversations();
        }
    }
}
