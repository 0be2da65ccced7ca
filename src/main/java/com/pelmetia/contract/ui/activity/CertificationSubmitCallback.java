/*
 * Handles the reply to submitting the enterprise certification. An accepted reply shows one of two
 * messages, depending on whether the returned status is CERTIFICATED, and clears local files and
 * stored certificate data. It then copies the status into enterpriseInfo and posts a
 * ResultFinishTask that leaves the screen.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IAuthenticationRes;

import app.account.EnterpriseCertStore;
import app.util.FileUtils;
import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CertificationSubmitCallback implements Callback<IAuthenticationRes> {
    final EnterpriseCertificateActivity activity;

    CertificationSubmitCallback(EnterpriseCertificateActivity enterprisecertificateactivity) {
        activity = enterprisecertificateactivity;
    }

    @Override
    public void onFailure(Call<IAuthenticationRes> call, Throwable throwable) {
        activity.dismissLoadingDialog();
        // A network failure only shows the connection error; local files and stored data stay as
        // they were.
        ToastUtils.showSnackbarResource(activity.submitView, R.string.error_net_connect);
    }

    @Override
    public void onResponse(Call<IAuthenticationRes> call, Response<IAuthenticationRes> response) {
        activity.dismissLoadingDialog();
        IAuthenticationRes iauthenticationres = response.body();
        if (BaseResponse.processData(activity, iauthenticationres))
        {
            if ("CERTIFICATED".equals(iauthenticationres.data.status))
            {
                ToastUtils.showSnackbarResource(activity.submitView, R.string.submit_suc_finish_ca);
            } else
            {
                ToastUtils.showSnackbarResource(activity.submitView, R.string.submit_suc_audit);
            }
            // Local images and the stored certificate are cleared only after the server accepts
            // the submission, so a rejected submit keeps them for another try.
            FileUtils.clearDirectory(activity, "ep.ca.img");
            EnterpriseCertStore.clearCertificate(activity, activity.enterpriseInfo.actorId);
            activity.enterpriseInfo.certificationStatus = iauthenticationres.data.status;
            // The snackbar stays visible for 500 ms before ResultFinishTask sets the result and
            // goes back.
            activity.submitView.postDelayed(new ResultFinishTask(this), 500L);
        } else
        if (iauthenticationres != null)
        {
            ToastUtils.showSnackbar(activity.submitView, iauthenticationres.message);
        }
    }
}
