/*
 * Fetches temporary OSS credentials before an avatar upload. uploadCall is cleared on every
 * outcome. An accepted response with data is stored in federationToken, where
 * FederationTokenProvider2 reads it, and then putFileToOss is started with the file. Any other
 * outcome closes the loading dialog and stops the upload.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IOSSFederationTokenRes;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FederationTokenCallback2 implements Callback<IOSSFederationTokenRes> {
  final PersonnalSettingActivity activity;

  final File file;

  FederationTokenCallback2(PersonnalSettingActivity activity, File file) {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public void onResponse(Call<IOSSFederationTokenRes> call, Response<IOSSFederationTokenRes> response) {
    activity.uploadCall = null;
    IOSSFederationTokenRes body = response.body();
    if (BaseResponse.processData(activity, body)) {
      // Must be set before putFileToOss, because the provider reads the token from this field when
      // the SDK asks for credentials.
      activity.federationToken = body.data;
      if (activity.federationToken != null) {
        activity.putFileToOss(file);
      } else {
        activity.dismissLoadingDialog();
      }
    } else
      activity.dismissLoadingDialog();
  }

  @Override
  public void onFailure(Call<IOSSFederationTokenRes> call, Throwable t) {
    activity.uploadCall = null;
    activity.dismissLoadingDialog();
  }
}
