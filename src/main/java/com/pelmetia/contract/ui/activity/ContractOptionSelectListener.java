/*
 * Handles a choice in the edit screen's leave options list, where index 0 exits and index 1 saves.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.widgets.ListAlertDialog;

class ContractOptionSelectListener implements ListAlertDialog.ItemSelectListener{
    final PDFContractEditActivity activity;

    ContractOptionSelectListener(PDFContractEditActivity activity){
        this.activity = activity;
    }

            @Override
            public void onItemSelect(DialogInterface dialog, int which, int position) {
                dialog.dismiss();
                if (which == 0) {
                    //退出
                    if (activity.isNewContract && activity.contractDraft.pid > 0 && activity.contractDraft.contractId > 0) {
                        activity.deleteContract(activity.contractDraft.pid, activity.contractDraft.contractId, activity.contractDraft.extra);
                    } else {
                        activity.onBackPressed();
                    }
                } else if (which == 1) {
                    // Setting 1 before requesting the HTML makes ContractCreateCallback2 go back
                    // after the upload instead of opening the sign screen.
                    activity.uploadProgress = 1;
                    activity.requestHtmlFromWebView();
                }
                dialog.dismiss();
            }
}
