/*
 * Handles the reply to an SMS code request on the preview screen. On success it shows a toast and
 * starts the SMS dialog's resend countdown; otherwise it shows the error.
 */
package com.pelmetia.contract.ui.activity;

import android.widget.Toast;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SmsSendCallback implements Callback<BaseResponse>{
    final PDFContractPreviewActivity activity;

    SmsSendCallback(PDFContractPreviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Dismissing first means every reply path, accepted or not, closes the loading dialog.
        activity.dismissLoadingDialog();
        BaseResponse res = response.body();
        if (BaseResponse.processData(activity, res)) {
            Toast.makeText(activity, R.string.prompt_sms_send_success, Toast.LENGTH_SHORT).show();
            // An absolute end time: now plus 5*60*1000 = 300000 ms, which is five minutes after
            // the reply arrives.
            long time = System.currentTimeMillis() + 5*60*1000L;
            // Without an SMS dialog the toast still shows, but no countdown starts.
            if (activity.smsDialog != null) {
                activity.smsDialog.startCountdown(time);
            }
        } else {
            if (res != null) {
                ToastUtils.showSnackbar(activity.pdfView, res.message);
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable e) {
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.pdfView, R.string.prompt_sms_send_fail);
    }
}
