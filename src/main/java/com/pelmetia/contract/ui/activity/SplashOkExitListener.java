/*
 * Dialog button listener that dismisses the dialog before finishing SplashActivity, whichever
 * button index it receives.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class SplashOkExitListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    SplashOkExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
