/*
 * Dialog button handler that closes the dialog and, if the sign view exists, loads the activity's
 * showSeals into it.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class SealSelectDialogListener implements DialogInterface.OnClickListener {
    final PDFContractSignActivity activity;

    SealSelectDialogListener(PDFContractSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.signView != null) {
            activity.signView.load(activity.showSeals);
        }
    }
}
