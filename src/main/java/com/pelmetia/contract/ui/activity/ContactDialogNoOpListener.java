/*
 * Button listener for a contact dialog that takes no action on click, leaving any closing to the
 * dialog itself.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class ContactDialogNoOpListener implements DialogInterface.OnClickListener {
    final PersonnalContactInfoActivity activity;

    ContactDialogNoOpListener(PersonnalContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //not implement
    }
}
