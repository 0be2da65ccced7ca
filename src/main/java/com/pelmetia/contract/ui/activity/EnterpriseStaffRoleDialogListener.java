/*
 * Confirm-button listener for a role dialog. On click it calls the activity's changeRole with the
 * activity's leftButton view and the employeeId of the staff member captured at construction.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.http.model.CompanyStaff;

/**
 * Positive button listener in the role-confirm dialog: calls changeRole for the staff member.
 */
class EnterpriseStaffRoleDialogListener implements DialogInterface.OnClickListener {

    final SearchEnterpriseContactActivity activity;
    final CompanyStaff staff;

    EnterpriseStaffRoleDialogListener(SearchEnterpriseContactActivity activity, CompanyStaff staff) {
        this.activity = activity;
        this.staff = staff;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.changeRole(activity.leftButton, staff.employeeId);
    }
}
