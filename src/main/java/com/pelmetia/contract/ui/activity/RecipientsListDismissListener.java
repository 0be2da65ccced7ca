/*
 * Only dismisses the dialog, leaving the recipient list and the contract untouched.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class RecipientsListDismissListener implements DialogInterface.OnClickListener {
    final RecipientsListActivity activity;

    RecipientsListDismissListener(RecipientsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
