/*
 * Handles the reply to a role change for a department member. A valid reply schedules
 * SetRoleRunnable on the given view to broadcast the result, an invalid one shows the server
 * message, and a network failure shows a connection error. The loading dialog is dismissed in
 * every case.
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

class SetRoleCallback implements Callback<ISetRoleRes> {

    final DepartmentMemberActivity activity;
    final View view;

    SetRoleCallback(DepartmentMemberActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResponse(Call<ISetRoleRes> call, Response<ISetRoleRes> response) {
        ISetRoleRes isSetRoleRes = response.body();
        if (BaseResponse.processData(activity, isSetRoleRes)) {
            // The broadcast is posted 600 ms later on the view's queue rather than sent at once,
            // so the loading dialog below is dismissed before it fires.
            view.postDelayed(new SetRoleRunnable(this, isSetRoleRes), 600);
        } else {
            // A null body carries no message, so nothing is shown in that case.
            if (isSetRoleRes != null) {
                ToastUtils.showSnackbar(view, isSetRoleRes.message);
            }
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(view, R.string.error_net_connect);
    }
}
