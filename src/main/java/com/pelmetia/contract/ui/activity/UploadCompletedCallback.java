/*
 * Receives the end of one OSS image upload from the certificate form. On success it puts the
 * uploaded bytes into the image loader's disk cache and records the object key in
 * activity.uploadedUrls under its dataType. Once four entries are present, it closes the progress
 * dialog and schedules the submit. On failure it logs the client or service error, marks the
 * upload aborted and closes the progress dialog.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import common.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.LogUtils;

class UploadCompletedCallback implements OSSCompletedCallback {
    final EnterpriseCertificateActivity activity;

    final int dataType;

    final String objectKey;

    final byte[] data;

    UploadCompletedCallback(EnterpriseCertificateActivity enterprisecertificateactivity, String s, byte[] bytes, int i) {
        activity = enterprisecertificateactivity;
        objectKey = s;
        data = bytes;
        dataType = i;
    }

    @Override
    public void onFailure(OSSRequest ossrequest, ClientException clientexception, ServiceException serviceexception) {
        handleUploadError((PutObjectRequest)ossrequest, clientexception, serviceexception);
    }

    @Override
    public void onSuccess(OSSRequest ossrequest, OSSResult ossresult) {
        saveUploadedImage((PutObjectRequest)ossrequest, (PutObjectResult)ossresult);
    }

    public void saveUploadedImage(PutObjectRequest putrequest, PutObjectResult putresult) {
        // The key is turned into the same URL form that CertificateDisplayCallback loads, so a
        // later display of that image can be served from this cache entry.
        String s = ApiUrls.buildAuthenUrl(objectKey);
        try
        {
            // Cache the uploaded bytes under the image URL so they need not be downloaded again
            ImageLoader.getInstance().getDiskCache().save(s, new ByteArrayInputStream(data), null);
        }
        catch (IOException e)
        {
            // A cache write failure is only printed; the upload still counts as done.
            e.printStackTrace();
        }
        boolean allUploaded;
        synchronized (activity.uploadedUrls)
        {
            activity.uploadedUrls.put(dataType, objectKey);
            // The insert and the size check share one lock, so two uploads finishing together
            // cannot both miss the fourth entry. For example, types 1, 2, 4 and 5 bring the size
            // to 4 on the last put.
            allUploaded = activity.uploadedUrls.size() == 4;
        }
        // All four images are uploaded
        if (allUploaded)
        {
            activity.dismissProgressDialog();
            // The submit runs 100 ms later through the submit view, not directly from this
            // callback.
            activity.submitView.postDelayed(new CertificateRefreshTask(this), 100L);
        }
    }

    public void handleUploadError(PutObjectRequest putrequest, ClientException clientexception, ServiceException serviceexception) {
        if (clientexception != null)
        {
            clientexception.printStackTrace();
        }
        if (serviceexception != null)
        {
            LogUtils.logInfoPair("ErrorCode", serviceexception.getErrorCode());
            LogUtils.logInfoPair("RequestId", serviceexception.getRequestId());
            LogUtils.logInfoPair("HostId", serviceexception.getHostId());
            LogUtils.logInfoPair("RawMessage", serviceexception.getRawMessage());
        }
        // Setting uploadAborted makes UploadProgressCallback drop progress updates from the
        // uploads still running.
        activity.uploadAborted = true;
        activity.dismissProgressDialog();
    }
}
