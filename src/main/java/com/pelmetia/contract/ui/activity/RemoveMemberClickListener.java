/*
 * Dialog button handler that passes the member it was built with to the activity's removeMember.
 * It ignores which button was pressed, so it acts for whatever button it is attached to.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.http.model.GroupMember;

/**
 * Confirming the dialog removes the pressed member from the group.
 */
class RemoveMemberClickListener implements DialogInterface.OnClickListener {
    final GroupMemberActivity activity;
    final GroupMember member;

    RemoveMemberClickListener(GroupMemberActivity activity, GroupMember member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeMember(member);
    }
}
