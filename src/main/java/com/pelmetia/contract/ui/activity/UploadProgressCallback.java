/*
 * Reports byte progress of one image upload to the certificate activity. The dataType chosen at
 * creation selects which of four progress fields receives currentSize, and refreshUploadProgress
 * then updates the display. Updates are dropped once uploadAborted is set.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

class UploadProgressCallback implements OSSProgressCallback {
    final EnterpriseCertificateActivity activity;

    final int dataType;

    UploadProgressCallback(EnterpriseCertificateActivity enterprisecertificateactivity, int i) {
        activity = enterprisecertificateactivity;
        dataType = i;
    }

    @Override
    public void onProgress(Object obj, long currentSize, long totalSize) {
        updateProgress((PutObjectRequest)obj, currentSize, totalSize);
    }

    public void updateProgress(PutObjectRequest putrequest, long currentSize, long totalSize) {
        // Types 1, 2, 4 and 5 match those UploadTokenCallback passes to uploadFile. Any other type
        // changes no field but still calls refreshUploadProgress.
        if (!activity.uploadAborted)
        {
            // dataType tells which of the four certificate images this upload belongs to
            if (dataType == 1)
            {
                activity.legalPersonProgress = currentSize;
            } else
            if (dataType == 2)
            {
                activity.infoProgress = currentSize;
            } else
            if (dataType == 4)
            {
                activity.businessProgress = currentSize;
            } else
            if (dataType == 5)
            {
                activity.letterProgress = currentSize;
            }
            activity.refreshUploadProgress();
        }
    }
}
