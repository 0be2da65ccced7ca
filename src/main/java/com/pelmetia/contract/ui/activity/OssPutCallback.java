/*
 * OSS upload callback for the contract file. It keeps the local file path, the object key and the
 * flag, casts the generic request and result to the put types, and posts its work to the list view
 * so it runs on the UI thread. Success runs UploadDoneRunnable, which submits the contract;
 * failure closes the progress dialog and clears uploading.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

class OssPutCallback implements OSSCompletedCallback {
    final PDFContractCreateImgActivity activity;
    final String filePath;
    final String objectKey;
    final boolean flag;
    /**
     * flag is not read here; it is passed on unchanged to submitContract.
     */
    OssPutCallback(PDFContractCreateImgActivity activity, final String filePath, final String objectKey, boolean flag) {
        this.activity = activity;
        this.filePath = filePath;
        this.objectKey = objectKey;
        this.flag = flag;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        onUploadFailure((PutObjectRequest)request, clientException, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        onUploadSuccess((PutObjectRequest)request, (PutObjectResult)result);
    }

    /**
     * The put result is not read; only the values held by this callback reach submitContract.
     */
    public void onUploadSuccess(PutObjectRequest request, PutObjectResult result) {
        activity.listView.post(new UploadDoneRunnable(this));
    }
    public void onUploadFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // A failure closes the progress dialog and clears uploading on the UI thread, with no
        // retry or message.
        activity.listView.post(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
                activity.uploading = false;
            }
        });
    }
}
