/*
 * Handles the reply to an SMS code request for RecipientsListActivity. Every reply closes the
 * loading dialog. A success shows a toast and starts the dialog's countdown, a rejected reply
 * shows the server message, and a network failure shows prompt_sms_send_fail.
 */
package com.pelmetia.contract.ui.activity;

import android.widget.Toast;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SmsSendCallback3 implements Callback<BaseResponse> {
    final RecipientsListActivity activity;

    SmsSendCallback3(RecipientsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        activity.dismissLoadingDialog();

        BaseResponse res = response.body();
        if (BaseResponse.processData(activity, res)) {
            Toast.makeText(activity, R.string.prompt_sms_send_success, Toast.LENGTH_SHORT).show();
            // The countdown end is an absolute time: now plus 5 × 60 × 1000 = 300000 ms, which is
            // five minutes later.
            long mills = System.currentTimeMillis() + 5 * 60 * 1000L;
            // With no SMS dialog the toast still appears, but no countdown starts.
            if (null != activity.smsDialog) {
                activity.smsDialog.startCountdown(mills); // 开启倒计时
            }
        } else if (null != res) {
            ToastUtils.showSnackbar(activity.listView, res.message);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.listView, R.string.prompt_sms_send_fail);
    }
}
