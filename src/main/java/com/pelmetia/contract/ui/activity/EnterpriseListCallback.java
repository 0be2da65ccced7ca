/*
 * Fills contactsActivity.enterprises from the enterprise list response and then calls
 * refreshContacts. A network failure only dismisses the loading dialog.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IEnterpriseManagerRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of loading contacts. refreshContacts runs after every response, even one that
 * processData rejects.
 */
class EnterpriseListCallback implements Callback<IEnterpriseManagerRes> {
    final Contacts1Activity contactsActivity;

    EnterpriseListCallback(Contacts1Activity activity) {
        this.contactsActivity = activity;
    }

    @Override
    public void onResponse(Call<IEnterpriseManagerRes> call, Response<IEnterpriseManagerRes> response) {
        IEnterpriseManagerRes resp = response.body();
        if (BaseResponse.processData(contactsActivity, resp)) {
            // Cleared before addAll so old entries are replaced, not merged. A rejected response
            // leaves the previous list for refreshContacts to use.
            contactsActivity.enterprises.clear();
            contactsActivity.enterprises.addAll(resp.data);
        }
        contactsActivity.refreshContacts();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // refreshContacts is not called here, so the contacts list is not rebuilt after a failure.
        contactsActivity.dismissLoadingDialog();
    }
}
