/*
 * Completion callback for an OSS put-object upload of a signature image. Both outcomes are posted
 * to paintView, so their UI work runs on the main thread. On success, SignatureUploadDoneTask
 * hides the progress and shares the bytes under objectKey. On failure, the progress is hidden and
 * the activity's busy flag is cleared.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

class SignatureUploadCallback implements OSSCompletedCallback {

    final SignaturePaint2Activity activity;
    /**
     * The uploaded bytes and their object key, kept for the share step that follows a successful
     * upload.
     */
    final byte[] imageBytes;
    final String objectKey;

    SignatureUploadCallback(SignaturePaint2Activity activity, byte[] imageBytes, String key) {
        this.activity = activity;
        this.imageBytes = imageBytes;
        this.objectKey = key;
    }

    @Override
    public void onSuccess(OSSRequest oRequest, OSSResult oResult) {
        // These casts hold only when this callback serves a put-object request; any other request
        // type throws ClassCastException here.
        PutObjectRequest request = (PutObjectRequest) oRequest;
        PutObjectResult result = (PutObjectResult) oResult;
        handleSuccess(request, result);
    }

    @Override
    public void onFailure(OSSRequest oRequest, ClientException clientException, ServiceException serviceException) {
        PutObjectRequest request = (PutObjectRequest) oRequest;
        handleFailure(request, clientException, serviceException);
    }

    public void handleSuccess(final PutObjectRequest request, final PutObjectResult result) {
        // request and result are not used; only the stored bytes and key go on to the share step.
        activity.paintView.post(new SignatureUploadDoneTask(this));
    }

    public void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        if (clientExcepion != null) {
            clientExcepion.printStackTrace();
        }
        // Clearing busy lets a new upload start. Only client exceptions are printed; service
        // errors are not logged. Like the success step, this runs on the main thread.
        activity.paintView.post(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                activity.busy = false;
            }
        });
    }
}
