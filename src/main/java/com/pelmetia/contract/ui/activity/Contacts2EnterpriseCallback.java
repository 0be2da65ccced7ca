/*
 * Replaces the activity's enterprise list with the server's list and redraws its adapter when
 * processData accepts the response. A rejected response or a failed request keeps the list shown
 * before, and every outcome dismisses the loading dialog.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IEnterpriseManagerRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class Contacts2EnterpriseCallback implements Callback<IEnterpriseManagerRes> {
    final Contacts2Activity activity;

    Contacts2EnterpriseCallback(Contacts2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IEnterpriseManagerRes> call, Response<IEnterpriseManagerRes> response) {
        IEnterpriseManagerRes resp = response.body();
        if (BaseResponse.processData(activity, resp)) {
            // The list is cleared before addAll so it holds just the new data, with no entries
            // left over from an earlier load.
            activity.enterprises.clear();
            activity.enterprises.addAll(resp.data);
            activity.adapter.notifyDataSetChanged();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.dismissLoadingDialog();
    }
}
