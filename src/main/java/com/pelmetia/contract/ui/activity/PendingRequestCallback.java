/*
 * Handles a request from PersonnalContactInfoActivity whose outcome is not acted on: processData
 * is called only for its own side effects, and its result is ignored. pendingCall is cleared after
 * a response or a failure, so the activity no longer holds the finished call.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PendingRequestCallback implements Callback<BaseResponse> {
  final PersonnalContactInfoActivity activity;

  PendingRequestCallback(PersonnalContactInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
    BaseResponse.processData(activity, response.body());
    activity.pendingCall = null;
  }

  @Override
  public void onFailure(Call call, Throwable t) {
    activity.pendingCall = null;
  }
}
