/*
 * Cancel listener for the delete-all confirmation dialog; it only dismisses the dialog and leaves
 * the stored search records as they are.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

/**
 * Cancel button listener of the delete-all confirmation dialog.
 */
class SearchContractFinishCancelListener implements DialogInterface.OnClickListener {

    final SearchContractFinishActivity activity;

    SearchContractFinishCancelListener(SearchContractFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
