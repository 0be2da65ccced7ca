/*
 * Runs after a successful certification submit. It sets result code 999 and then leaves through
 * onBackPressed, so the caller receives that code.
 */
package com.pelmetia.contract.ui.activity;

class ResultFinishTask implements Runnable {
    final CertificationSubmitCallback callback;

    ResultFinishTask(CertificationSubmitCallback certificationsubmitcallback) {
        callback = certificationsubmitcallback;
    }

    @Override
    public void run() {
        callback.activity.setResult(999);
        callback.activity.onBackPressed();
    }
}
