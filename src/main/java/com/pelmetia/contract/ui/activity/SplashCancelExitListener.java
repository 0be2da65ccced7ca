/*
 * Dialog button listener that dismisses the dialog, then finishes SplashActivity, ending the
 * splash screen on this choice.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class SplashCancelExitListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashCancelExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
    }
}
