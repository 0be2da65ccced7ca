/*
 * Cancel listener for the edit screen's option list dialog. Cancelling only dismisses the dialog
 * and changes no activity state.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.widgets.ListAlertDialog;

class ContractOptionCancelListener implements ListAlertDialog.CancelListener{
    final PDFContractEditActivity activity;

    ContractOptionCancelListener(PDFContractEditActivity activity){
        this.activity = activity;
    }

            @Override
            public void onCancel(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
}
