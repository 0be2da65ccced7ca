package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import com.nostra13.universalimageloader.core.ImageLoader;
import common.ApiUrls;
import app.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Completion handler for one certificate upload. index identifies the file and data holds its
 * bytes.
 */
class UploadCompletionCallback implements OSSCompletedCallback {

    final PersonalCertificateActivity activity;
    final String objectKey;
    final byte[] data;
    final int index;

    UploadCompletionCallback(PersonalCertificateActivity activity, String objectKey, byte[] data, int index) {
        this.activity = activity;
        this.objectKey = objectKey;
        this.data = data;
        this.index = index;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        handleFailure((PutObjectRequest) request, clientException, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
    }

    public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
        String imageUrl = ApiUrls.buildAuthenUrl(objectKey);
        try {
            // The uploaded bytes are stored in the disk cache under the URL buildAuthenUrl gives
            // for this key.
            ImageLoader.getInstance().getDiskCache().save(imageUrl, new ByteArrayInputStream(data), null);
        } catch (IOException e) {
            // A cache write failure is only logged. The upload still counts as done.
            e.printStackTrace();
        }

        // The map is keyed by index, so a repeated index overwrites its entry and does not count
        // twice.
        boolean allUploaded;
        synchronized (activity.uploadedUrls) {
            activity.uploadedUrls.put(index, objectKey);
            allUploaded = activity.uploadedUrls.size() == 3;
        }
        // Submission happens only when all three files are in, 100 ms after the progress dialog
        // closes.
        if (allUploaded) {
            activity.dismissProgressDialog();
            activity.submitView.postDelayed(new UploadSubmitRunnable(this), 100);
        }
    }

    /**
     * Logs client and service errors separately. Either one may be null.
     */
    public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        if (clientException != null) {
            // 本地异常如网络异常等
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            // 服务异常
            LogUtils.logInfoPair("ErrorCode", serviceException.getErrorCode());
            LogUtils.logInfoPair("RequestId", serviceException.getRequestId());
            LogUtils.logInfoPair("HostId", serviceException.getHostId());
            LogUtils.logInfoPair("RawMessage", serviceException.getRawMessage());
        }
        // Clearing submitting makes later progress callbacks do nothing.
        activity.submitting = false;
        activity.dismissProgressDialog();
    }
}
