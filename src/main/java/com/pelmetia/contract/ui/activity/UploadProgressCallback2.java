/*
 * Upload progress listener for the signature screen that passes byte counts to the activity's
 * progress display.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

class UploadProgressCallback2 implements OSSProgressCallback {
    final SignaturePaint2Activity activity;

    UploadProgressCallback2(SignaturePaint2Activity activity) {
        this.activity = activity;
    }

    public void onProgress(Object request, long currentSize, long totalSize) {
        // The request is cast to PutObjectRequest; the counts pass through unchanged.
        reportProgress((PutObjectRequest) request, currentSize, totalSize);
    }

    public void reportProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // The current and total byte counts go straight to updateProgress.
        this.activity.updateProgress(currentSize, totalSize);
    }
}
