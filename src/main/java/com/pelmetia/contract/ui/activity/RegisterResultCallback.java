/*
 * Handles the registration reply. On success it records the sign-up with the Alibaba MAN analytics
 * SDK and logs in at once with the registered account and password. On failure it shows the server
 * message or a network error on getCodeView.
 */
package com.pelmetia.contract.ui.activity;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.account.LoginManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ToastUtils;

class RegisterResultCallback implements Callback<BaseResponse> {
    final UserRegisterActivity activity;
    final String account;
    final String password;

    RegisterResultCallback(UserRegisterActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // registCall and the dialog are cleared before the outcome is handled, so the login below
        // opens its own loading dialog fresh.
        activity.registCall = null;
        activity.dismissLoadingDialog();
        BaseResponse result = response.body();
        if (BaseResponse.processData(activity, result)) {
            MANServiceProvider.getService().getMANAnalytics().userRegister(account);
            activity.showLoadingDialog(R.string.login_loading, false);
            LoginManager.getInstance().loginWithAccount(activity.getApplication(), account, password);
        } else if (result != null) {
            ToastUtils.showSnackbar(activity.getCodeView, result.message);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtils.showSnackbarResource(activity.getCodeView, R.string.error_net_connect);
        activity.registCall = null;
        activity.dismissLoadingDialog();
    }
}
