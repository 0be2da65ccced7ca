/*
 * Confirm button of the per-seal delete dialog from SealManageLongClickListener; it passes the
 * seal and its list position to the activity's deleteSeal, then closes the dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.http.model.SealInfo;

class SealDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SealManageLongClickListener outer;
    final SealInfo info;
    final int position;
    SealDeleteConfirmListener(SealManageLongClickListener outer, SealInfo info, int position){
        this.outer=outer;
        this.info=info;
        this.position=position;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.deleteSeal(info, position);
        dialog.dismiss();
    }
}
