/*
 * Confirms the deletion of one forward contact: dismisses the dialog and removes the contact at
 * the position captured when this listener was built.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class RecipientsForwardDeleteListener implements DialogInterface.OnClickListener {
    final RecipientsForwardActivity activity;
    final int position;

    /**
     * The position is fixed here, so it has to still match the adapter when the button is pressed.
     */
    RecipientsForwardDeleteListener(RecipientsForwardActivity activity, int pos) {
        this.activity = activity;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        activity.forwardAdapter.removeContactAt(position);
    }
}
