/*
 * When run, calls submitCertificate on the activity owned by the given UploadCompletionCallback.
 */
package com.pelmetia.contract.ui.activity;

class UploadSubmitRunnable implements Runnable {

    final UploadCompletionCallback callback;

    UploadSubmitRunnable(UploadCompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.submitCertificate();
    }
}
