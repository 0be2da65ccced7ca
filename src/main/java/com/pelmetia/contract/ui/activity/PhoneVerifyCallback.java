/*
 * Retrofit callback for the verification step of UserBoundPhone2Activity. On every outcome it
 * clears pendingCall and closes the loading dialog. Rejections and network failures are reported
 * as toasts on the replace button rather than as snackbars.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the verification request. The flow continues to sendModifyPhoneCode only when the
 * response is accepted.
 */
class PhoneVerifyCallback implements Callback<BaseResponse> {
    final UserBoundPhone2Activity activity;

    PhoneVerifyCallback(UserBoundPhone2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Cleared before the dialog closes and before the next step starts.
        activity.pendingCall = null;
        activity.dismissLoadingDialog();
        BaseResponse baseResponse = response.body();
        if (BaseResponse.processData(activity, baseResponse)) {
            activity.sendModifyPhoneCode();
        } else {
            if (baseResponse != null) {
                // A null body produces no message at all.
                ToastUtils.showToast(activity.btnReplaceBind, baseResponse.message);
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtils.showToastResource(activity.btnReplaceBind, R.string.error_net_connect);
        activity.pendingCall = null;
        activity.dismissLoadingDialog();
    }
}
