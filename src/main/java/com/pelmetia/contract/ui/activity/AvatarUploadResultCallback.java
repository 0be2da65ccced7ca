/*
 * Finishes an avatar upload once the app server answers. On an accepted response it puts the
 * uploaded bytes into the image loader's disk cache under the user URL for imagePath. It then
 * records the old head path, stores the new one in the account session, shows the image and
 * deletes the temporary photo and crop files. On a rejected or failed call it closes the dialog
 * and shows either the server message or a generic failure snackbar.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.http.respone.BaseResponse;

import common.ApiUrls;
import app.account.AccountSession;
import app.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AvatarUploadResultCallback implements Callback<BaseResponse> {
  final PersonnalSettingActivity activity;

  final String imagePath;

  final byte[] imageBytes;

  AvatarUploadResultCallback(PersonnalSettingActivity activity, String imagePath, byte[] imageBytes) {
    this.activity = activity;
    this.imagePath = imagePath;
    this.imageBytes = imageBytes;
  }

  @Override
  public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
    activity.dismissLoadingDialog();
    BaseResponse baseData = response.body();
    if (BaseResponse.processData(activity, baseData)) {
      ToastUtils.showSnackbarResource(activity.ivHeadImg, R.string.uploaded_image_succe);

      try {
        // Saving the local bytes under the URL the image will be fetched from lets a later load of
        // that URL come from disk instead of the network. An IOException here is only printed, and
        // the rest of the success path still runs.
        String currentHeadPath = ApiUrls.buildUserUrl(imagePath);
        ImageLoader.getInstance().getDiskCache().save(currentHeadPath, new ByteArrayInputStream(imageBytes), null);
      } catch (IOException e) {
        e.printStackTrace();
      }
      UserInfo userInfo = AccountSession.getInstance().loadUserInfo(activity);
      if (null != userInfo) {
        // 添加缓存 将旧的缓存路径缓存
        activity.cacheHeadImagePath(userInfo.getHeadPath());

        // The old path must be read and cached before setHeadPath replaces it in the session.
        AccountSession.getInstance().setHeadPath(activity, imagePath);
        ImageLoader.getInstance().displayImage(userInfo.getHeadPath(), activity.ivHeadImg, AccountSession.photoOptions);

        // Swaps the name placeholder for the image view.
        activity.llPortraitName.setVisibility(View.GONE);
        activity.llHeadImg.setVisibility(View.VISIBLE);
      }

      // The temporary capture and crop files are deleted only after an accepted response, so a
      // failed upload leaves them on disk.
      if (activity.photoFile != null) {
        activity.photoFile.delete();
      }
      if (activity.cropFile != null) {
        activity.cropFile.delete();
      }
      ToastUtils.showSnackbarResource(activity.ivHeadImg, R.string.uploaded_image_succe);
    } else {
      // processData rejected the response: show the server's message when there is a body,
      // otherwise the generic failure text.
      if (baseData != null) {
        ToastUtils.showSnackbar(activity.ivHeadImg, baseData.message);
      } else {
        ToastUtils.showSnackbarResource(activity.ivHeadImg, R.string.uploaded_image_fail);
      }
    }
  }

  @Override
  public void onFailure(Call call, Throwable t) {
    activity.dismissLoadingDialog();
    ToastUtils.showSnackbarResource(activity.ivHeadImg, R.string.uploaded_image_fail);
  }
}
