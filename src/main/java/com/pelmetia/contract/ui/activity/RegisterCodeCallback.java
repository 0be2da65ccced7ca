/*
 * Processes a BaseResponse for the register screen, clears the pending smsCall and the loading
 * dialog, and on success may go on to request the SMS code.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ToastUtils;

/**
 * Handles the reply to a request tracked in smsCall.
 */
class RegisterCodeCallback implements Callback<BaseResponse> {
    final UserRegisterActivity activity;
    /**
     * sendCode decides whether a successful reply continues into sendRegisterCode; false stops
     * after the response is processed.
     */
    final boolean sendCode;

    RegisterCodeCallback(UserRegisterActivity activity, boolean sendCode) {
        this.activity = activity;
        this.sendCode = sendCode;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.smsCall = null;
        activity.dismissLoadingDialog();
        BaseResponse result = response.body();
        if (BaseResponse.processData(activity, result)) {
            // Success goes on to sendRegisterCode only when sendCode is set.
            if (sendCode) {
                activity.sendRegisterCode();
            }
        } else if (result != null) {
            // A failed reply shows its message only when its code equals
            // UserRegisterActivity.REGISTER_REQUEST_CODE; other codes and a null body show nothing
            // here.
            if (result.code == UserRegisterActivity.REGISTER_REQUEST_CODE) {
                ToastUtils.showToast(activity.registButton, result.message);
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // A network failure shows an error and clears smsCall and the dialog, as onResponse does.
        ToastUtils.showToastResource(activity.registButton, R.string.error_net_connect);
        activity.smsCall = null;
        activity.dismissLoadingDialog();
    }
}
