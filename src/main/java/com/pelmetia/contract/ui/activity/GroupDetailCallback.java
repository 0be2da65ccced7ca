/*
 * Handles the group-detail result on GroupSettingActivity by copying the first entry's name, type,
 * owner and member count onto the screen, then rebuilding the member grid from SessionManager's
 * cached group. The grid shows cached members, not members from the SDK reply.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Map;

import app.util.SessionManager;

/**
 * Shows the group's name, type, owner and member count, and fills the member grid from the
 * cached group members.
 */
class GroupDetailCallback implements TIMValueCallBack<List<TIMGroupDetailInfo>> {
    final GroupSettingActivity activity;

    GroupDetailCallback(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<TIMGroupDetailInfo> infos) {
        // The loading dialog is closed before any other step, so it closes even when the list is
        // empty.
        activity.dismissLoadingDialog();
        // On a null or empty list, the fields and grid keep their earlier values.
        if (infos == null || infos.isEmpty()) {
            return;
        }
        TIMGroupDetailInfo info = infos.get(0);
        activity.groupNameView.setText(info.getGroupName());
        activity.groupType = info.getGroupType();
        activity.setOwnerId(info.getGroupOwner());
        // The count is kept as text: a count of 5 is stored as "5".
        activity.memberNum = String.valueOf(info.getMemberNum());

        // The list is cleared first, so when the group is not cached or has no member map, the
        // grid ends up empty.
        activity.members.clear();
        GroupInfo group = SessionManager.getInstance().getGroups().get(activity.groupId);
        Map<String, GroupMember> memberMap = group == null ? null : group.getMapGroupMember();
        if (memberMap != null) {
            activity.members.addAll(memberMap.values());
        }
        activity.gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String desc) {
        activity.dismissLoadingDialog();
    }
}
