/*
 * Only closes the dialog, so choosing this button leaves the forward contacts unchanged.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class RecipientsForwardDismissListener implements DialogInterface.OnClickListener {
    final RecipientsForwardActivity activity;

    RecipientsForwardDismissListener(RecipientsForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
