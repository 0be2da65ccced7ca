/*
 * Handles the reply to a staff role change. On success it schedules SetRoleRunnable2 on the passed
 * view to broadcast the result data 600 ms later. On a rejected reply with a body, it shows the
 * server message on that view. A network failure shows a connection-error snackbar. In every case
 * the loading dialog closes.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ISetRoleRes;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for staff role update.
 */
class SetRoleCallback2 implements Callback<ISetRoleRes> {

    final SearchEnterpriseContactActivity activity;
    final View view;

    SetRoleCallback2(SearchEnterpriseContactActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResponse(Call<ISetRoleRes> call, Response<ISetRoleRes> response) {
        ISetRoleRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            // SetRoleRunnable2 runs 600 ms later on the view's message queue, while the loading
            // dialog closes right away.
            view.postDelayed(new SetRoleRunnable2(this, res), 600L);
        } else if (res != null) {
            // A null body shows no message and only closes the dialog.
            ToastUtils.showSnackbar(view, res.message);
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(view, R.string.error_net_connect);
    }
}
