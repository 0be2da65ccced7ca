/*
 * Handles the item choice in the image activity's leave dialog. Button 0 discards: if a contract
 * was already created it is deleted on the server, otherwise the screen is simply left; button 1
 * generates the PDF with true. Any other index only dismisses the dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.widgets.ListAlertDialog;

class LeaveDialogCancelListener implements ListAlertDialog.ItemSelectListener {
    final PDFContractCreateImgActivity activity;

    LeaveDialogCancelListener(PDFContractCreateImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(DialogInterface dialog, int btnIndex, int index) {
        dialog.dismiss();
        if(btnIndex == 0) {
            // Both ids must be positive, so a contract not yet created on the server skips the
            // delete request.
            if(this.activity.contractInfo != null && this.activity.contractInfo.pid > 0 && this.activity.contractInfo.cid > 0) {
                this.activity.deleteContract(this.activity.contractInfo.pid, this.activity.contractInfo.cid, this.activity.contractInfo.contractPersonStatus);
            } else {
                this.activity.onBackPressed();
            }
        } else if(btnIndex == 1) {
            this.activity.generatePdf(true);
        }
        dialog.dismiss();
    }
}
