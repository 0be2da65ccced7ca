/*
 * Dialog click listener tied to a NewFriendActivity whose onClick does nothing, so pressing this
 * button runs no action from this code.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final NewFriendActivity activity;

    CancelClickListener(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {

    }
}
