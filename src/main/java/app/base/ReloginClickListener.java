/*
 * Confirm-button listener for BaseActivity's offline dialog. It clears offlineDialogShown so
 * openActivity works again, then dismisses the dialog and logs out through AccountSession.
 */
package app.base;

import app.account.AccountSession;

import android.content.DialogInterface;

class ReloginClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    ReloginClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.offlineDialogShown = false;
        dialog.dismiss();
        AccountSession.logout(activity);
    }

}
