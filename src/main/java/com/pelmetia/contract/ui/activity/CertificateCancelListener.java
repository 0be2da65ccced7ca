/*
 * Cancel button handler for the certificate prompt raised by the sign click listener; it only
 * closes the dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class CertificateCancelListener implements DialogInterface.OnClickListener {
    final SignClickListener owner;

    CertificateCancelListener(SignClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
