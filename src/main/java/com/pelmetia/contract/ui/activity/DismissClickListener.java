/*
 * Dialog button listener for the image contract screen; its only effect is to dismiss the dialog
 * it is attached to.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PDFContractCreateImgActivity activity;

    DismissClickListener(PDFContractCreateImgActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
