/*
 * Calls GroupSettingActivity.dissolveGroup() on any click without checking which button, so it
 * belongs only on the confirm button.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

/**
 * Confirming the dissolve dialog dissolves the group.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
    final GroupSettingActivity activity;

    DialogConfirmListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dissolveGroup();
    }
}
