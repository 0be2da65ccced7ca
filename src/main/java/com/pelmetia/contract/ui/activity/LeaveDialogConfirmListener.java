/*
 * Cancel handler for the image activity's leave dialog; it only dismisses the dialog, so the user
 * stays on the screen.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.widgets.ListAlertDialog;

class LeaveDialogConfirmListener implements ListAlertDialog.CancelListener {
    final PDFContractCreateImgActivity activity;

    LeaveDialogConfirmListener(PDFContractCreateImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}
