/*
 * Confirm button handler for the certificate prompt: it closes the dialog first, then has the sign
 * activity open the personal certificate screen, passing true and 20 along.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class CertificateConfirmListener implements DialogInterface.OnClickListener {
    final SignClickListener owner;

    CertificateConfirmListener(SignClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.openActivity(PersonalCertificateActivity.class, true, 20);
    }
}
