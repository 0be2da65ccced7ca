/*
 * Button handler for a preview activity dialog that only dismisses the dialog; the activity
 * reference it keeps is never read here.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener {
    final PDFContractPreviewActivity activity;

    CancelDialogListener3(PDFContractPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
