/*
 * Handles the reply to sending a password-reset SMS code. On success it starts a 60-second
 * countdown with 1-second ticks unless one already exists, and it reports every outcome on
 * codeButton.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ToastUtils;

class SendSmsCodeCallback implements Callback<BaseResponse> {
    final UserForgetPwdActivity activity;

    SendSmsCodeCallback(UserForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.dismissLoadingDialog();
        BaseResponse result = response.body();
        if (BaseResponse.processData(activity, result)) {
            // An existing codeTimer is kept, so a resend does not restart the countdown.
            if (activity.codeTimer == null) {
                activity.codeTimer = activity.new VerifyCodeTimer(60 * 1000, 1000);
                activity.codeTimer.start();
            }
            ToastUtils.showSnackbarResource(activity.codeButton, R.string.prompt_sms_send_success);
        } else if (result != null) {
            ToastUtils.showSnackbar(activity.codeButton, result.message);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtils.showSnackbarResource(activity.codeButton, R.string.error_net_connect);
    }
}
