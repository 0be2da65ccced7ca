/*
 * Empty click handler for a GroupSettingActivity dialog; an alert dialog dismisses itself after a
 * button click.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

/**
 * Cancel only closes the dialog.
 */
class DialogIgnoreListener implements DialogInterface.OnClickListener {
    final GroupSettingActivity activity;

    DialogIgnoreListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
