/*
 * After the IM SDK reports the removal call as successful, drops each selected member from the
 * cached group's member map and leaves the screen. An error shows the SDK's description in a toast
 * and keeps the screen open.
 */
package com.pelmetia.contract.ui.activity;

import android.widget.Toast;

import com.pelmetia.contract.http.model.GroupInfo;
import com.pelmetia.contract.http.model.GroupMember;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;

import app.util.SessionManager;

import java.util.List;
import java.util.Map;

class RemoveMemberCallback implements TIMValueCallBack {

    final DeleteGroupMemberActivity activity;

    RemoveMemberCallback(DeleteGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        @SuppressWarnings("unchecked")
        List<TIMGroupMemberResult> results = (List<TIMGroupMemberResult>) data;
        handleRemoveResult(results);
    }

    /**
     * The per-member results are not read: every member in selectedList is removed from the cache
     * by name, whatever its own result says.
     */
    public void handleRemoveResult(List<TIMGroupMemberResult> results) {
        // 修改内存中群组中的相关数据
        for (int i = 0; i < activity.selectedList.size(); i++) {
            GroupMember member = activity.selectedList.get(i);
            // The group is looked up again for each member. If it is not in the session cache, or
            // it has no member map, nothing is removed.
            GroupInfo group = SessionManager.getInstance().getGroups()
                .get(activity.groupId);
            Map<String, GroupMember> members = group == null ? null : group.getMapGroupMember();
            if (members != null) {
                members.remove(member.name);
            }
        }
        activity.onBackPressed();
    }

    @Override
    public void onError(int code, String desc) {
        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
    }
}
