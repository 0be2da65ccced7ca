/*
 * Confirm listener for clearing contract search history. It asks the activity to clear the
 * history, hides the clear-history control since nothing is left to clear, and then dismisses the
 * dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Positive button listener in the clear-history dialog.
 */
class SearchContractClearDialogListener implements DialogInterface.OnClickListener {

    final SearchContractActivity activity;

    SearchContractClearDialogListener(SearchContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearHistory();
        activity.clearHistoryView.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
