package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * Forwards OSS upload progress to the activity.
 */
class UploadProgressListener implements OSSProgressCallback {
    final PDFContractCreateImgActivity activity;

    UploadProgressListener(PDFContractCreateImgActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onProgress(Object o, long current, long total) {
        onUploadProgress((PutObjectRequest)o, current, total);
    }
    public void onUploadProgress(PutObjectRequest request, long current, long total) {
        // Byte counts, e.g. 512 of 2048 means a quarter is sent.
        activity.updateUploadProgress(current, total);

    }

}
