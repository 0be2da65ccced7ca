/*
 * Dialog button listener that closes the dialog and then finishes SplashActivity, so this choice
 * also leaves the splash screen.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class SplashDismissExitListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashDismissExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
    }
}
