/*
 * Retrofit callback for the feedback submission. It always clears the pending request and hides
 * the loading dialog. On success it shows messages and closes the screen after 1.5 seconds.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ToastUtils;

class FeedbackCallback implements Callback<BaseResponse> {
    final SettingFeedbackActivity activity;

    FeedbackCallback(SettingFeedbackActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse data = response.body();
        // When processData fails, a non-null body still has its message shown.
        if (BaseResponse.processData(this.activity, data)) {
            ToastUtils.showSnackbar(this.activity.edtProblem, data.message);
            // The screen closes through FeedbackFinishTask after 1500 ms, after the snackbars are
            // posted.
            this.activity.edtProblem.postDelayed(new FeedbackFinishTask(this), 1500);
            ToastUtils.showSnackbarResource(this.activity.edtProblem, R.string.submit_suc);
        } else if (data != null) {
            ToastUtils.showSnackbar(this.activity.edtProblem, data.message);
        }
        this.activity.request = null;
        this.activity.dismissLoadingDialog();
    }

    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtils.showSnackbarResource(this.activity.edtProblem, R.string.error_net_connect);
        this.activity.request = null;
        this.activity.dismissLoadingDialog();
    }
}
