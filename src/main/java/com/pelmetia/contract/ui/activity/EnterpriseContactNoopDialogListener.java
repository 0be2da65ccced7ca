/*
 * Dialog button listener with an empty onClick, so pressing the button does only what the dialog
 * itself does on a click.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
class EnterpriseContactNoopDialogListener implements DialogInterface.OnClickListener {

    final SearchEnterpriseContactActivity activity;

    EnterpriseContactNoopDialogListener(SearchEnterpriseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
