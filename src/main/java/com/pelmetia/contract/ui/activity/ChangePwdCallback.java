/*
 * Retrofit callback for the change-password request. It always clears the activity's pending
 * request and hides the loading dialog. It shows the server message, and on success schedules
 * ChangePwdFinishTask after 1.5 seconds to store the new password and log in again.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ToastUtils;

class ChangePwdCallback implements Callback<BaseResponse> {
    final SettingChangePwdActivity activity;
    final String newPassword;
    final String account;

    ChangePwdCallback(SettingChangePwdActivity activity, String newPassword, String account) {
        this.activity = activity;
        this.newPassword = newPassword;
        this.account = account;
    }

    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Clearing request marks that no change-password call is in flight.
        this.activity.request = null;
        this.activity.dismissLoadingDialog();
        BaseResponse data = response.body();
        // processData decides success; when it returns false, a non-null body still has its
        // message shown.
        if (BaseResponse.processData(this.activity, data)) {
            // The 1500 ms delay lets the snackbar be seen before re-login starts.
            this.activity.btnChangePwd.postDelayed(new ChangePwdFinishTask(this), 1500);
            ToastUtils.showSnackbar(this.activity.btnChangePwd, data.message);
        } else if (data != null) {
            ToastUtils.showSnackbar(this.activity.btnChangePwd, data.message);
        }
    }

    /**
     * On network failure the request and dialog state are reset the same way as on a response.
     */
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtils.showSnackbarResource(this.activity.btnChangePwd, R.string.error_net_connect);
        this.activity.request = null;
        this.activity.dismissLoadingDialog();
    }
}
