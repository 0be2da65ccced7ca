/*
 * Confirm handler for the logout dialog: it logs out the current session through the settings
 * activity, then closes the dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import app.account.AccountSession;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        AccountSession.logout(this.activity);
        dialog.dismiss();
    }
}
