package app.util;

import android.content.Context;

import com.pelmetia.contract.http.model.GroupInfo;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * The groups the user is in: each is cached and its members are loaded. With no groups, or on
 * error, the friends count as synced at once.
 */
class GroupListCallback implements TIMValueCallBack<List<TIMGroupBaseInfo>> {
    final SessionManager sessionManager;
    final Context context;

    GroupListCallback(SessionManager sessionManager, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
    }

    @Override
    public void onError(int code, String desc) {
        sessionManager.setFriendsSynced(true);
    }

    @Override
    public void onSuccess(List<TIMGroupBaseInfo> groupList) {
        if (groupList == null || groupList.isEmpty()) {
            sessionManager.setFriendsSynced(true);
            return;
        }
        for (TIMGroupBaseInfo info : groupList) {
            GroupInfo group = sessionManager.getGroups().get(info.getGroupId());
            if (group == null) {
                group = new GroupInfo();
                sessionManager.getGroups().put(info.getGroupId(), group);
            }
            group.setName(info.getGroupName());
            group.setType(info.getGroupType());
            sessionManager.loadGroupMembers(context, info.getGroupId());
        }
    }
}
