/*
 * Confirm button of the certification prompt: it closes the dialog first, then has the seal list
 * activity open the personal certificate screen with request code 20.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class CertificationGoListener implements DialogInterface.OnClickListener {
    final SealManageClickListener outer;
    CertificationGoListener(SealManageClickListener outer){
        this.outer=outer;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        outer.activity.openActivity(PersonalCertificateActivity.class, true, 20);
    }
}
