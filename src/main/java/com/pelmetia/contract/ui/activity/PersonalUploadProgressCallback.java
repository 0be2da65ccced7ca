/*
 * Records the bytes sent so far for one certificate image in PersonalCertificateActivity, then has
 * it refresh the overall upload progress.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

class PersonalUploadProgressCallback implements OSSProgressCallback {

    final PersonalCertificateActivity activity;
    /**
     * 1, 2 or 3 picks the info, ID card or with-card counter; any other value sets no counter but
     * still refreshes.
     */
    final int index;

    PersonalUploadProgressCallback(PersonalCertificateActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
        updateProgress((PutObjectRequest) request, currentSize, totalSize);
    }

    public void updateProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // Progress arriving while no submit is running is dropped, leaving the counters untouched.
        if (!activity.submitting) {
            return;
        }
        if (this.index == 1) {
            activity.uploadedInfoBytes = currentSize;
        } else if (this.index == 2) {
            activity.uploadedIdCardBytes = currentSize;
        } else if (this.index == 3) {
            activity.uploadedWithCardBytes = currentSize;
        }
        activity.updateUploadProgress();
    }
}
