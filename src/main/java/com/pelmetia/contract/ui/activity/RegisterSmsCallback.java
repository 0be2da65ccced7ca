/*
 * Handles the reply to sending a registration SMS code. Success starts a 60-second countdown that
 * ticks every second and shows a sent message; failures show the server message or a network
 * error.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ToastUtils;

class RegisterSmsCallback implements Callback<BaseResponse> {
    final UserRegisterActivity activity;

    RegisterSmsCallback(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.dismissLoadingDialog();
        BaseResponse result = response.body();
        if (BaseResponse.processData(activity, result)) {
            // A timer is built only when countDownTimer is null, so repeated successes keep the
            // existing one; this class never resets the field.
            if (activity.countDownTimer == null) {
                activity.countDownTimer = activity.new CodeCountDownTimer(60 * 1000, 1000);
                activity.countDownTimer.start();
            }
            ToastUtils.showSnackbarResource(activity.getCodeView, R.string.prompt_sms_send_success);
        } else if (result != null) {
            ToastUtils.showSnackbar(activity.getCodeView, result.message);
        }
    }

    /**
     * This callback tracks no pending call, so a failure only shows the error and dismisses the
     * dialog.
     */
    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtils.showSnackbarResource(activity.getCodeView, R.string.error_net_connect);
        activity.dismissLoadingDialog();
    }
}
