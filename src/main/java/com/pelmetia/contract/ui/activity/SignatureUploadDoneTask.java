/*
 * Runnable posted to the UI thread after a successful upload; it hides the progress, then shares
 * the signature bytes under their object key.
 */
package com.pelmetia.contract.ui.activity;

class SignatureUploadDoneTask implements Runnable {

    final SignatureUploadCallback uploadCallback;

    SignatureUploadDoneTask(SignatureUploadCallback callback) {
        this.uploadCallback = callback;
    }

    @Override
    public void run() {
        uploadCallback.activity.hideProgress();
        uploadCallback.activity.shareSignature(uploadCallback.imageBytes, uploadCallback.objectKey);
    }
}
