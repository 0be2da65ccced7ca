/*
 * Handles the result of an OSS put-object upload started for the avatar in
 * PersonnalSettingActivity. On success it hands the uploaded bytes and the object key back to the
 * activity through uploadBytes, so the next step can run. On failure it closes the loading dialog,
 * shows a failure snackbar and logs whatever exception details are present. Both SDK callbacks
 * cast their arguments, so this callback must only be registered on a PutObjectRequest.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelmetia.contract.R;

import app.util.LogUtils;
import app.util.ToastUtils;

class AvatarUploadCallback implements OSSCompletedCallback {
  final PersonnalSettingActivity activity;

  /**
   * Key the object was stored under; it is passed on unchanged together with the bytes on success.
   */
  final String objectKey;

  AvatarUploadCallback(PersonnalSettingActivity activity, String objectKey) {
    this.activity = activity;
    this.objectKey = objectKey;
  }

  @Override
  public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
    onUploadFailed((PutObjectRequest) request, clientException, serviceException);
  }

  @Override
  public void onSuccess(OSSRequest request, OSSResult result) {
    onUploadSucceeded((PutObjectRequest) request, (PutObjectResult) result);
  }

  public void onUploadSucceeded(PutObjectRequest request, PutObjectResult result) {
    activity.uploadBytes(request.getUploadData(), objectKey);
  }

  public void onUploadFailed(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
    // Runs on every failure, whatever the cause, before any exception is inspected.
    activity.dismissLoadingDialog();
    ToastUtils.showSnackbarResource(activity.ivHeadImg, R.string.uploaded_image_fail);
    // Request exception
    if (clientException != null) {
      // Local exception, such as a network exception
      clientException.printStackTrace();
    }
    // Checked separately from the client exception because either one may be null; each branch
    // logs only the exception it actually received.
    if (serviceException != null) {
      // Service exception
      LogUtils.logInfoPair("ErrorCode", serviceException.getErrorCode());
      LogUtils.logInfoPair("RequestId", serviceException.getRequestId());
      LogUtils.logInfoPair("HostId", serviceException.getHostId());
      LogUtils.logInfoPair("RawMessage", serviceException.getRawMessage());
    }
  }
}
