/*
 * Confirm handler for the sign activity's exit dialog: it dismisses the dialog first, then calls
 * the activity's onBackPressed to leave the screen.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class ExitDialogConfirmListener implements DialogInterface.OnClickListener {
    final PDFContractSignActivity activity;

    ExitDialogConfirmListener(PDFContractSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}
