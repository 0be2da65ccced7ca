/*
 * Runnable posted once all four uploads have finished; it reaches the certificate activity through
 * the callback and asks it to submit.
 */
package com.pelmetia.contract.ui.activity;

class CertificateRefreshTask implements Runnable {
    final UploadCompletedCallback callback;

    CertificateRefreshTask(UploadCompletedCallback uploadcompletedcallback) {
        callback = uploadcompletedcallback;
    }

    @Override
    public void run() {
        callback.activity.submitCertificate();
    }
}
