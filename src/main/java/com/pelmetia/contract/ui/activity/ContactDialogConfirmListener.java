/*
 * Positive button of a contact dialog: any click, whatever the button index, calls deleteFriend on
 * the contact info screen.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class ContactDialogConfirmListener implements DialogInterface.OnClickListener {
    final PersonnalContactInfoActivity activity;

    ContactDialogConfirmListener(PersonnalContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.deleteFriend();
    }
}
