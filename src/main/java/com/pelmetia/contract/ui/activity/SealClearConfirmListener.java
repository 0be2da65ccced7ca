/*
 * Positive button of the delete confirmation shown by SealMyselfClickListener; it reaches the
 * activity through the owning listener.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class SealClearConfirmListener implements DialogInterface.OnClickListener {
    final SealMyselfClickListener outer;
    SealClearConfirmListener(SealMyselfClickListener outer){
        this.outer=outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Calls deleteSeal on the activity, then closes the dialog.
        outer.activity.deleteSeal();
        dialog.dismiss();
    }
}
