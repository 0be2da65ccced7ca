/*
 * Only dismisses the dialog; this button changes no recipients and sends nothing.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class RecipientsListCancelListener implements DialogInterface.OnClickListener {
    final RecipientsListActivity activity;

    RecipientsListCancelListener(RecipientsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
