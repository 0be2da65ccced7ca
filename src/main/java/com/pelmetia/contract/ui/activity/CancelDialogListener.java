/*
 * Dialog button listener for the department member screen. Its onClick has an empty body, so the
 * button starts no action of its own.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final DepartmentMemberActivity activity;

    CancelDialogListener(DepartmentMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
