/*
 * Posted after a token arrives; it shows the certificate activity's upload progress dialog on the
 * UI thread.
 */
package com.pelmetia.contract.ui.activity;

class UploadTokenRetryTask implements Runnable {
    final UploadTokenCallback callback;

    UploadTokenRetryTask(UploadTokenCallback uploadtokencallback) {
        callback = uploadtokencallback;
    }

    @Override
    public void run() {
        callback.activity.showProgressDialog();
    }
}
