/*
 * Confirm handler for the cache-clear dialog on the settings screen; it starts a CacheClearTask on
 * a new thread.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class CacheClearDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    CacheClearDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The task runs on a separate thread, so the file deletions happen off the thread that
        // runs the dialog callback.
        new Thread(new CacheClearTask(this)).start();
    }
}
