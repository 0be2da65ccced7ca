/*
 * Retrofit callback for the temporary OSS upload token. It closes the loading dialog first; on an
 * accepted response carrying a token it stores the token on the activity, where
 * OssCredentialProvider reads it, shows the progress dialog and starts uploading filePath with the
 * same flag. Any other outcome clears uploading so another upload may start.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IOSSFederationTokenRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OssUploadTokenCallback implements Callback<IOSSFederationTokenRes> {
    final PDFContractCreateImgActivity activity;
    final boolean flag;
    final String filePath;

    OssUploadTokenCallback(PDFContractCreateImgActivity activity, final String filePath, boolean flag) {
        this.activity = activity;
        this.filePath = filePath;
        this.flag = flag;
    }

    @Override
    public void onResponse(Call<IOSSFederationTokenRes> call, Response<IOSSFederationTokenRes> response) {
        activity.dismissLoadingDialog();
        IOSSFederationTokenRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            activity.federationToken = res.data;
            if (activity.federationToken != null) {
                activity.showProgressDialog();
                activity.uploadFileToOss(this.filePath, this.flag);
                // Returning here keeps uploading set while the upload runs; the upload callbacks
                // clear it later.
                return;
            }
        }
        // Reached for a rejected response or a null token.
        activity.uploading = false;
    }
    @Override
    public void onFailure(Call<IOSSFederationTokenRes> call, Throwable thrown) {
        activity.uploading = false;
        activity.dismissLoadingDialog();
    }
}
