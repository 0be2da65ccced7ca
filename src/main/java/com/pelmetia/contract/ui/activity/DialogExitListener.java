/*
 * Calls GroupSettingActivity.quitGroup() on any click without checking which button, so it belongs
 * only on the confirm button.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

/**
 * Confirming the quit dialog leaves the group.
 */
class DialogExitListener implements DialogInterface.OnClickListener {
    final GroupSettingActivity activity;

    DialogExitListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.quitGroup();
    }
}
