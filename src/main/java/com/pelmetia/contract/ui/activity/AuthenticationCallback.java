/*
 * Handles the server's reply to a certificate submission from PersonalCertificateActivity. On an
 * accepted reply it shows whether the status is already certified or still in review, and stores
 * that status in the account session. It then clears the pi.ca.img directory and the stored
 * personal certificate data, and sends action 1008. Half a second later
 * AuthenticationFinishRunnable closes the screen. A rejected reply or a network failure clears the
 * submitting flag instead.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IAuthenticationRes;

import app.account.AccountSession;
import app.account.PersonalCertStore;
import app.util.FileUtils;
import app.util.ToastUtils;
import contract.sign.ContractInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AuthenticationCallback implements Callback<IAuthenticationRes> {

    final PersonalCertificateActivity activity;

    AuthenticationCallback(PersonalCertificateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IAuthenticationRes> call, Response<IAuthenticationRes> response) {
        activity.dismissLoadingDialog();
        IAuthenticationRes result = response.body();
        if (BaseResponse.processData(activity, result)) {
            // Only CERTIFICATED gets the finished message; every other status gets the review
            // message.
            if ("CERTIFICATED".equals(result.data.status)) {
                ToastUtils.showSnackbarResource(activity.submitView, R.string.submit_suc_finish_ca);
            } else {
                ToastUtils.showSnackbarResource(activity.submitView, R.string.submit_suc_audit);
            }
            AccountSession.getInstance().resetCertificationStatus(activity, result.data.status);
            FileUtils.clearDirectory(activity, "pi.ca.img");
            PersonalCertStore.clearPersonal(activity);

            ContractInfo.sendAction(activity, 1008);

            activity.submitView.postDelayed(new AuthenticationFinishRunnable(this), 500);

        } else {
            if (result != null) {
                ToastUtils.showSnackbar(activity.submitView, result.message);
            }
            // Cleared only on this path and in onFailure; the success path leaves it set while the
            // screen closes.
            activity.submitting = false;
        }
    }

    @Override
    public void onFailure(Call<IAuthenticationRes> call, Throwable t) {
        activity.dismissLoadingDialog();
        activity.submitting = false;
        ToastUtils.showSnackbarResource(activity.submitView, R.string.error_net_connect);
    }
}
