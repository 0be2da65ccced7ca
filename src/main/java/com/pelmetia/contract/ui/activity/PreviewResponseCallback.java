/*
 * Handles the reply to the preview activity's verify request. Both callbacks clear verifyCall so
 * another verify can be sent. A reply body goes through BaseResponse.processData and its message
 * is shown as a snackbar on the right image view; a null body shows nothing.
 */
package com.pelmetia.contract.ui.activity;

import app.util.ToastUtils;
import com.pelmetia.contract.http.respone.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PreviewResponseCallback implements Callback<BaseResponse> {
    final PDFContractPreviewActivity activity;

    PreviewResponseCallback(PDFContractPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> res) {
        activity.verifyCall = null;
        activity.dismissLoadingDialog();
        BaseResponse baseResponse = res.body();
        BaseResponse.processData(activity, baseResponse);
        if (baseResponse != null) {
            ToastUtils.showSnackbar(activity.rightImage, baseResponse.message);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        activity.verifyCall = null;
        // On failure the loading dialog is dismissed only while the activity is not finishing.
        if (!activity.isFinishing()) {
            activity.dismissLoadingDialog();
        }
    }
}
