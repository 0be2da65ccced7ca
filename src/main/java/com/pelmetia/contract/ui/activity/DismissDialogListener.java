/*
 * Button handler for a preview activity dialog that only dismisses it; the activity reference it
 * keeps is not used.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final PDFContractPreviewActivity activity;

    DismissDialogListener(PDFContractPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
