/*
 * Confirm handler for the preview activity's option dialog: after dismissing, it turns the option
 * flag into a contract request. Flag 16 sends a retract through loadPdf, while 64 (delete) and 128
 * (refuse) go through loadPdfWithSign together with the current person status; any other flag only
 * dismisses.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class ContractOptionConfirmListener implements DialogInterface.OnClickListener {
    final PDFContractPreviewActivity activity;
    final int option;

    ContractOptionConfirmListener(PDFContractPreviewActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (option) {
            case 16: {
                activity.loadPdf("contract/v_1_0_0/contract/retractContract"
                        , activity.contract.contractId);
                break;
            }
            case 64: {
                activity.loadPdfWithSign("contract/v_1_0_0/contract/deleteContractForRelay"
                        , activity.contract.contractId, activity.contract.personStatus);
                break;
            }
            case 128: {
                activity.loadPdfWithSign("contract/v_1_0_0/contract/refuseContract"
                        , activity.contract.contractId, activity.contract.personStatus);
                break;
            }
        }
    }
}
