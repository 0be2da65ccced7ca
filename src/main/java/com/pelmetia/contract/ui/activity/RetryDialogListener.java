/*
 * Dialog button on the preview screen that dismisses the dialog and reloads the preview through
 * previewController, using the current isSending flag.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener{
    final PDFContractPreviewActivity activity;

    RetryDialogListener(PDFContractPreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.previewController.load(activity.isSending);
    }
}
