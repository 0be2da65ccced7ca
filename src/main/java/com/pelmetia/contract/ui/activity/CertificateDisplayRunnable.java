package com.pelmetia.contract.ui.activity;

/**
 * Calls loadCertificate on the display activity when run.
 */
class CertificateDisplayRunnable implements Runnable {

    final PersonalCertificateDisplayActivity activity;

    CertificateDisplayRunnable(PersonalCertificateDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadCertificate();
    }
}
