/*
 * Confirms a deletion in the recipients list: dismisses the dialog, then passes the position
 * captured at construction to listView.a.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class RecipientsListDeleteListener implements DialogInterface.OnClickListener {
    final RecipientsListActivity activity;
    final int position;

    /**
     * The position is fixed when the listener is created, not when the button is pressed.
     */
    RecipientsListDeleteListener(RecipientsListActivity activity, int pos) {
        this.activity = activity;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        activity.listView.a(position);
    }
}
