/*
 * Confirm listener for clearing template search history. It clears the stored history, hides the
 * activity's clear text control and dismisses the dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Positive button listener in the clear-history dialog.
 */
class SearchTemplateClearDialogListener implements DialogInterface.OnClickListener {

    final SearchTemplateActivity activity;

    SearchTemplateClearDialogListener(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearHistory();
        activity.clearText.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
