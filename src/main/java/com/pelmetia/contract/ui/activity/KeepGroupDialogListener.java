/*
 * Handles the negative button of the dialog that asks about leaving the group on
 * GroupSettingActivity.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

/**
 * Cancel only closes the dialog.
 */
class KeepGroupDialogListener implements DialogInterface.OnClickListener {
    final GroupSettingActivity activity;

    KeepGroupDialogListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
