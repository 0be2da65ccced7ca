/*
 * Handles the reply to an SMS code request from the sign activity, closing the loading dialog
 * first in both callbacks. An accepted reply shows a success toast and starts the SMS dialog
 * countdown, a rejected reply shows its message, and a failure shows a send-failed snackbar.
 */
package com.pelmetia.contract.ui.activity;

import android.widget.Toast;

import app.util.ToastUtils;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SmsSendCallback2 implements Callback<BaseResponse> {
    final PDFContractSignActivity activity;

    SmsSendCallback2(PDFContractSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.dismissLoadingDialog();
        BaseResponse rs = response.body();
        if (BaseResponse.processData(activity, rs)) {
            Toast.makeText(activity, R.string.prompt_sms_send_success, Toast.LENGTH_SHORT).show();
            // The countdown gets an absolute end time: 5 * 60 * 1000 = 300000 ms, five minutes,
            // added to the current clock.
            long delay = System.currentTimeMillis() + 5 * 60 * 1000;
            if (activity.smsDialog != null) {
                activity.smsDialog.startCountdown(delay);
            }
        } else if (rs != null) {
            ToastUtils.showSnackbar(activity.pdfView, rs.message);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.pdfView, R.string.prompt_sms_send_fail);
    }
}
