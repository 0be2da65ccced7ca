/*
 * Confirm button of the member dialog. Calls the activity's assignRole for the staff member
 * captured at creation, passing that member's employeeId and noMessageView as the view argument.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.http.model.CompanyStaff;

class RemoveMemberDialogListener implements DialogInterface.OnClickListener {

    final DepartmentMemberActivity activity;
    final CompanyStaff staff;

    RemoveMemberDialogListener(DepartmentMemberActivity activity, CompanyStaff staff) {
        this.activity = activity;
        this.staff = staff;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.assignRole(activity.noMessageView, staff.employeeId);
    }
}
