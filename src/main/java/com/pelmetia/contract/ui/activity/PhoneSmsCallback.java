/*
 * Retrofit callback for sending an SMS code to the new phone in UserBoundPhone2Activity. On
 * success it starts the resend countdown and shows a confirmation. Otherwise it shows the server
 * message or a connection error.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PhoneSmsCallback implements Callback<BaseResponse> {
    final UserBoundPhone2Activity activity;

    PhoneSmsCallback(UserBoundPhone2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.dismissLoadingDialog();
        BaseResponse baseResponse = response.body();
        if (BaseResponse.processData(activity, baseResponse)) {
            // A timer is created only when none exists, so a second successful send does not start
            // a parallel countdown.
            if (activity.codeTimer == null) {
                // Counts down 60 * 1000 = 60000 ms in 1000 ms ticks, which gives 60 ticks;
                // VerifyCodeTimer is an inner class of the activity, so it is created with
                // activity.new.
                activity.codeTimer = activity.new VerifyCodeTimer(60*1000, 1000);
                activity.codeTimer.start();

            }
            ToastUtils.showSnackbarResource(activity.edtNewPhone, R.string.prompt_sms_send_success);
        } else {
            if (baseResponse != null) {
                ToastUtils.showSnackbar(activity.edtNewPhone, baseResponse.message);
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.edtNewPhone, R.string.error_net_connect);
    }
}
