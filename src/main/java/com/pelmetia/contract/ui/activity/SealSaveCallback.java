/*
 * Retrofit callback for saving a drawn seal from SignaturePaint2Activity. On an accepted response
 * it stores the image bytes in the image loader's disk cache under the stamp URL built from
 * fileName, shows success and, 500 ms later, runs SealResultTask to hand the data back. Otherwise
 * it shows the server message and clears the activity's busy flag.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ISealInfoRes;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import common.ApiUrls;
import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.nostra13.universalimageloader.core.ImageLoader;

class SealSaveCallback implements Callback<ISealInfoRes> {

    final SignaturePaint2Activity activity;
    final String fileName;
    final byte[] imageBytes;

    SealSaveCallback(SignaturePaint2Activity activity, String fileName, byte[] imageBytes) {
        this.activity = activity;
        this.fileName = fileName;
        this.imageBytes = imageBytes;
    }

    @Override
    public void onResponse(Call<ISealInfoRes> call, Response<ISealInfoRes> response) {
        activity.dismissLoadingDialog();
        ISealInfoRes sealInfo = response.body();
        if (BaseResponse.processData(activity, sealInfo)) {
            // This URL is the cache key, so a later load of the same URL can be served from the
            // disk cache.
            String url = ApiUrls.buildStampUrl(fileName);
            try {
                // put the new seal image into the disk cache under its url
                ImageLoader.getInstance().getDiskCache().save(url, new ByteArrayInputStream(imageBytes), null);
            } catch (IOException e) {
                // A failed cache write is only logged; success is still shown and the result still
                // returned.
                e.printStackTrace();
            }
            ToastUtils.showSnackbarResource(activity.paintView, R.string.create_success);
            activity.paintView.postDelayed(new SealResultTask(this, sealInfo), 500L);
        } else {
            if (sealInfo != null) {
                ToastUtils.showSnackbar(activity.paintView, sealInfo.message);
            }
            // busy is cleared only on the failure paths; on success it stays set while
            // SealResultTask closes the activity.
            activity.busy = false;
        }
    }

    @Override
    public void onFailure(Call<ISealInfoRes> call, Throwable t) {
        activity.busy = false;
        activity.dismissLoadingDialog();
    }
}
