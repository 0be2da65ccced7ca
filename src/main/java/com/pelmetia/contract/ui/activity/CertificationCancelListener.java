/*
 * Cancel button of the certification prompt built by SealManageClickListener; it only closes the
 * dialog and opens nothing else.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class CertificationCancelListener implements DialogInterface.OnClickListener {
    final SealManageClickListener outer;
    CertificationCancelListener(SealManageClickListener outer){
        this.outer=outer;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
