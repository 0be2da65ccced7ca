/*
 * Handles the reply to a forward request from RecipientsForwardActivity. Every reply, success or
 * failure, first clears activity.request and closes the loading dialog. A processed success posts
 * event 45 with forwardData, opens PDFContractSuccessActivity with action 0 and shows the server
 * message. A rejected reply only shows the message, and a network failure shows error_net_connect.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Bundle;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.EventBus;
import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RecipientsForwardCallback implements Callback<BaseResponse> {
    final RecipientsForwardActivity activity;

    RecipientsForwardCallback(RecipientsForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.request = null;
        activity.dismissLoadingDialog();
        BaseResponse res = response.body();
        if (BaseResponse.processData(activity, res)) {
            EventBus.post(45, activity.forwardData);
            Bundle bundle = new Bundle();
            bundle.putInt("action", 0);
            activity.openActivity(PDFContractSuccessActivity.class, bundle);
            // The message is shown after openActivity is called, on this activity's listView.
            ToastUtils.showSnackbar(activity.listView, res.message);
        } else if (res != null) {
            ToastUtils.showSnackbar(activity.listView, res.message);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        activity.request = null;
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.listView, R.string.error_net_connect);
    }
}
