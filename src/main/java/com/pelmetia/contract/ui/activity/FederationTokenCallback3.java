/*
 * Callback for the storage federation-token request on the signature screen. On success it stores
 * the token on the activity and starts the bitmap upload. In every other case it clears the busy
 * flag so the user can act again.
 */
package com.pelmetia.contract.ui.activity;

import android.graphics.Bitmap;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IOSSFederationTokenRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FederationTokenCallback3 implements Callback<IOSSFederationTokenRes> {
    final SignaturePaint2Activity activity;
    final Bitmap bitmap;

    FederationTokenCallback3(SignaturePaint2Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void onResponse(Call<IOSSFederationTokenRes> call, Response<IOSSFederationTokenRes> response) {
        this.activity.dismissLoadingDialog();
        IOSSFederationTokenRes data = response.body();
        // processData decides whether the body counts as success before data.data is read.
        if (BaseResponse.processData(this.activity, data)) {
            this.activity.token = data.data;
            if (this.activity.token != null) {
                this.activity.uploadToOss(this.bitmap);
                // Returning here keeps busy set while the upload runs.
                return;
            }
        }
        // Reached when the response fails processData or carries no token.
        this.activity.busy = false;
    }

    public void onFailure(Call<IOSSFederationTokenRes> call, Throwable t) {
        this.activity.dismissLoadingDialog();
        this.activity.busy = false;
    }
}
