/*
 * Retrofit callback for the email send in UserBoundEmail2Activity. On success it shows a
 * confirmation and schedules EmailSendBroadcastTask to run after 1500 ms. A rejected response
 * shows the server message, and a network failure shows a connection error.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EmailSendCallback implements Callback<BaseResponse> {
    final UserBoundEmail2Activity activity;

    EmailSendCallback(UserBoundEmail2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse res = response.body();
        if (BaseResponse.processData(activity, res)) {
            activity.ivDelete.postDelayed(new EmailSendBroadcastTask(this), 1500);
            ToastUtils.showSnackbarResource(activity.btnReplaceBind, R.string.email_send_success);
        } else {
            if (res != null) {
                ToastUtils.showSnackbar(activity.btnReplaceBind, res.message);
            }
        }
        // This runs on both response paths, so requestCall is freed and the dialog closes whether
        // or not the send was accepted.
        activity.requestCall = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtils.showSnackbarResource(activity.edtNewEmail, R.string.error_net_connect);
        activity.requestCall = null;
        activity.dismissLoadingDialog();
    }
}
