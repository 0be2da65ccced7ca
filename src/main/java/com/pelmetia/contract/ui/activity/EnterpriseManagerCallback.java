/*
 * First step of loading RecipientActivity's contacts. It replaces enterpriseInfos with the
 * server's list when the response is accepted, then always moves on to loadRecentContacts, even
 * after a rejected response. A network failure stops the chain and only closes the loading dialog.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IEnterpriseManagerRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EnterpriseManagerCallback implements Callback<IEnterpriseManagerRes> {
    final RecipientActivity activity;

    EnterpriseManagerCallback(RecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IEnterpriseManagerRes> call, Response<IEnterpriseManagerRes> response) {
        IEnterpriseManagerRes body = response.body();
        if (BaseResponse.processData(activity, body)) {
            // Cleared and refilled rather than appended, so repeated loads do not duplicate
            // entries.
            activity.enterpriseInfos.clear();
            activity.enterpriseInfos.addAll(body.data);
        }
        activity.loadRecentContacts();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.dismissLoadingDialog();
    }
}
