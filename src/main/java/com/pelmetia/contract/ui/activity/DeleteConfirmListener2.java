/*
 * Confirm button of a delete dialog for the image list. It keeps the list position chosen when the
 * dialog was built, dismisses the dialog, and then passes that position to listView.a.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final PDFContractCreateImgActivity activity;
    final int position;

    DeleteConfirmListener2(PDFContractCreateImgActivity activity, int position){
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.listView.a(position);
    }
}
