/*
 * Dialog button for the preview screen that dismisses the dialog and then leaves the screen
 * through onBackPressed.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{
    final PDFContractPreviewActivity activity;

    ExitDialogListener(PDFContractPreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}
