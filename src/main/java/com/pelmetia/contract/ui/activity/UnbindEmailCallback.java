/*
 * Handles the reply to the email unbind request. Success shows a sent message and goes back 1.5
 * seconds later; errors show the server or network message.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ToastUtils;

class UnbindEmailCallback implements Callback<BaseResponse> {
    final UserUnbindEmailActivity activity;

    UnbindEmailCallback(UserUnbindEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse result = response.body();
        if (BaseResponse.processData(activity, result)) {
            activity.btnBindEmail.postDelayed(new UnbindEmailBackRunnable(this), 1500);
            ToastUtils.showSnackbarResource(activity.btnBindEmail, R.string.email_send_success);
        } else  if (result != null) {
            ToastUtils.showSnackbar(activity.btnBindEmail, result.message);
        }

        // emailCall and the dialog are cleared after the outcome is shown, on every reply,
        // successful or not.
        activity.emailCall = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtils.showSnackbarResource(activity.edtEmail, R.string.error_net_connect);
        activity.emailCall = null;
        activity.dismissLoadingDialog();
    }
}
