package app.util;

import android.content.Context;

import com.pelmetia.contract.http.model.FriendInfo;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM friend list: each friend is cached by identifier, then the profiles are completed from
 * the server. On error the conversations count as synced, so the recent list does not wait.
 */
class FriendListCallback implements TIMValueCallBack<List<TIMUserProfile>> {
    final SessionManager sessionManager;
    final Context context;

    FriendListCallback(SessionManager sessionManager, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
    }

    @Override
    public void onError(int code, String desc) {
        sessionManager.setConversationsSynced(true);
    }

    @Override
    public void onSuccess(List<TIMUserProfile> profiles) {
        List<String> ids = new ArrayList<String>();
        if (profiles != null) {
            for (TIMUserProfile profile : profiles) {
                FriendInfo friend = sessionManager.getFriends().get(profile.getIdentifier());
                if (friend == null) {
                    friend = new FriendInfo();
                    friend.setIdentifier(profile.getIdentifier());
                    sessionManager.getFriends().put(profile.getIdentifier(), friend);
                }
                ids.add(profile.getIdentifier());
            }
        }
        sessionManager.fetchFriendInfo(context, ids);
    }
}
