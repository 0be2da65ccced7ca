/*
 * Handles the server reply to deleting the user's own seal in SealMyselfActivity. On success it
 * sets result 999 with the deleted stamp id under "Delete", shows a success snackbar and leaves
 * the screen a second later. Otherwise it shows the server's message, or a network error on
 * failure.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.respone.BaseResponse;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SealClearCallback implements Callback<BaseResponse> {
    final SealMyselfActivity activity;
    SealClearCallback(SealMyselfActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // call is cleared on both paths, so the activity no longer sees a request in flight.
        activity.call = null;
        activity.dismissLoadingDialog();
        BaseResponse res=response.body();
        if (BaseResponse.processData(activity, res)) {
            Intent sealDeleteIntent = new Intent();
            sealDeleteIntent.putExtra("Delete", activity.seal.stampId);
            activity.setResult(999, sealDeleteIntent);
            // Leaving is delayed 1000 ms, so the success snackbar shows on this screen before it
            // closes.
            activity.deleteButton.postDelayed(new FinishRunnable(this), 1000);
            ToastUtils.showSnackbarResource(activity.deleteButton, R.string.delete_success);
        }else{
            // With no body, no message is shown here.
            if (res != null) {
                ToastUtils.showSnackbar(activity.deleteButton, res.message);
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        activity.call = null;
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbarResource(activity.deleteButton, R.string.error_net_connect);
    }
}
