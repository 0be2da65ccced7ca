/*
 * Dismiss listener that cancels SystemMsgActivity's outstanding load request and clears the
 * reference; when the callbacks have already cleared loadCall, dismissing does nothing.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class SystemMsgDismissListener implements DialogInterface.OnDismissListener {

    final SystemMsgActivity activity;

    SystemMsgDismissListener(SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (activity.loadCall != null) {
            activity.loadCall.cancel();
            activity.loadCall = null;
        }
    }
}
