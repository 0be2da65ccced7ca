/*
 * Click handler for a GroupMemberActivity dialog that does nothing; an alert dialog closes itself
 * after a button click.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

/**
 * Cancel only closes the dialog.
 */
class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final GroupMemberActivity activity;

    CancelDialogListener2(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
