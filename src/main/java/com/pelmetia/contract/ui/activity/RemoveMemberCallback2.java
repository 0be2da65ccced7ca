/*
 * Runs when the IM group-member removal call answers. On success it takes the member it was built
 * with out of the activity's list and its name-keyed map, rewrites the member count text and
 * refreshes the adapter. On error it shows the returned description as a short toast.
 */
package com.pelmetia.contract.ui.activity;

import android.widget.Toast;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.GroupMember;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * After the IM removal succeeds, drops the member from the list and from the cached group, and
 * updates the count.
 */
class RemoveMemberCallback2 implements TIMValueCallBack<List<TIMGroupMemberResult>> {
    final GroupMemberActivity activity;
    final GroupMember member;

    RemoveMemberCallback2(GroupMemberActivity activity, GroupMember member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onSuccess(List<TIMGroupMemberResult> results) {
        // A null member leaves the list, map and count untouched. The results list is never read,
        // so success alone decides that the member is dropped.
        if (member == null) {
            return;
        }
        activity.members.remove(member);
        if (activity.memberMap != null) {
            activity.memberMap.remove(member.name);
        }
        activity.allMemberView.setText(String.format(activity.getResources().getString(R.string.im_grout_member_count),
                String.valueOf(activity.members.size())));
        activity.memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String desc) {
        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
    }
}
