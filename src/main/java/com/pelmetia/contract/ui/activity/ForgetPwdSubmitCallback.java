/*
 * Handles the server reply to a password-reset submission in UserForgetPwdActivity. Every reply
 * and failure first clears pendingCall and the loading dialog. On success, when AccountSession
 * reports hasDetailFirst, the new account and password are stored and the screen goes back 800 ms
 * later. Otherwise the app logs in with the new credentials.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.account.AccountSession;
import app.account.AccountStorage;
import app.account.LoginManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ToastUtils;

class ForgetPwdSubmitCallback implements Callback<BaseResponse> {
    final UserForgetPwdActivity activity;
    /**
     * account and password hold the submitted values, used after the reply for storing or logging
     * in.
     */
    final String account;
    final String password;

    ForgetPwdSubmitCallback(UserForgetPwdActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.pendingCall = null;
        activity.dismissLoadingDialog();
        BaseResponse result = response.body();
        if (BaseResponse.processData(activity, result)) {
            if (AccountSession.getInstance().hasDetailFirst()) {
                AccountSession.getInstance().getAccountDetail().account = account;
                AccountStorage.savePassword(activity, password);
                // Posting on codeButton runs the back navigation on the UI thread after 800 ms.
                activity.codeButton.postDelayed(new DelayedBackRunnable(this), 800);
            } else {
                activity.showLoadingDialog(R.string.login_loading, false);
                LoginManager.getInstance().loginWithAccount(activity.getApplication(), account, password);
            }
        } else if (result != null) {
            // A failed reply with a body shows the server's message; a null body produces no
            // snackbar from this method.
            ToastUtils.showSnackbar(activity.phoneInput, result.message);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        ToastUtils.showSnackbarResource(activity.phoneInput, R.string.error_net_connect);
        activity.pendingCall = null;
        activity.dismissLoadingDialog();
    }
}
