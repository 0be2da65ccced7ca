/*
 * Handles the result of the create-enterprise request. Both the response and the failure path
 * clear createCall and dismiss the loading dialog. On success a snackbar is shown and, one second
 * later, OpenEnterpriseListTask opens the enterprise management list.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CreateEnterpriseCallback implements Callback<BaseResponse> {
    final CreateEnterpriseActivity activity;

    CreateEnterpriseCallback(CreateEnterpriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.createCall = null;
        activity.dismissLoadingDialog();
        BaseResponse resp = response.body();
        if (BaseResponse.processData(activity, resp)) {
            // The task is posted on btnCreat, so it runs on the UI thread 1000 ms later, after the
            // success snackbar below has appeared.
            activity.btnCreat.postDelayed(new OpenEnterpriseListTask(this), 1000);
            ToastUtils.showSnackbarResource(activity.btnCreat, R.string.create_success);
        } else if (resp != null) {
            ToastUtils.showSnackbar(activity.btnCreat, resp.message);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> arg0, Throwable t) {
        ToastUtils.showSnackbarResource(activity.btnCreat,
            R.string.error_net_connect);
        activity.createCall = null;
        activity.dismissLoadingDialog();
    }
}
