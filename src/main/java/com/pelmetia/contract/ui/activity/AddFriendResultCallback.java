package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AddFriendResultCallback implements Callback<BaseResponse> {

    final AddFriendVerificationActivity activity;

    AddFriendResultCallback(AddFriendVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // The result of processData is ignored. call is cleared on both the reply and
        // failure paths.
        BaseResponse.processData(activity, response.body());
        activity.call = null;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.call = null;
    }
}
