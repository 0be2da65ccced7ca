/*
 * Retrofit callback for the phone-replace request in UserBoundPhone2Activity. On an accepted
 * response it shows the loading dialog again, reports success and, after 1000 ms, runs
 * PhoneReplaceTask, which logs in again with the new number held in phone. A rejected response
 * shows the server message, and a network failure shows a connection error.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PhoneReplaceCallback implements Callback<BaseResponse> {
    final UserBoundPhone2Activity activity;
    /**
     * The new phone number; it reaches PhoneReplaceTask through this callback.
     */
    final String phone;

    PhoneReplaceCallback(UserBoundPhone2Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.pendingCall = null;
        activity.dismissLoadingDialog();
        BaseResponse baseResponse = response.body();
        if (BaseResponse.processData(activity, baseResponse)) {
            // The dialog closed just above is shown again to cover the delay before the re-login.
            activity.showLoadingDialog(false);
            activity.btnReplaceBind.postDelayed(new PhoneReplaceTask(this), 1000);
            ToastUtils.showSnackbarResource(activity.btnReplaceBind, R.string.replace_phone_success);
        } else {
            if (baseResponse != null) {
                ToastUtils.showSnackbar(activity.btnReplaceBind, baseResponse.message);
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtils.showSnackbarResource(activity.edtNewPhone, R.string.error_net_connect);
        activity.pendingCall = null;
        activity.dismissLoadingDialog();
    }
}
