/*
 * First step in replaying a group message whose group is not cached. It receives the group details
 * requested by fetchGroupInfo and passes their id, name and type to SessionManager.updateGroup. It
 * then hands the pending message to GroupInfoUpdatedCallback.
 */
package app.contract.list;

import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import app.util.SessionManager;

import java.util.List;

class GroupDetailCallback implements TIMValueCallBack {
    final RecentConversationFragment owner;
    final TIMMessage message;

    GroupDetailCallback(RecentConversationFragment fragment, TIMMessage msg) {
        this.owner = fragment;
        this.message = msg;
    }

    @Override
    public void onSuccess(Object result) {
        // The SDK result is cast to a list of group details before use.
        onGroupDetailLoaded((List<TIMGroupDetailInfo>) result);
    }

    @Override
    public void onError(int code, String desc) {
    }

    public void onGroupDetailLoaded(List<TIMGroupDetailInfo> groupDetailInfos) {
        // Only the first entry is used; a null or empty list ends the chain here.
        if (groupDetailInfos != null && groupDetailInfos.size() > 0) {
            TIMGroupDetailInfo detailInfo = groupDetailInfos.get(0);
            SessionManager.getInstance().updateGroup(owner.mainActivity, detailInfo.getGroupId(), detailInfo.getGroupName(), detailInfo.getGroupType(), new GroupInfoUpdatedCallback(this));
        }
    }
}
