/*
 * Fills in server details for contacts already held in SearchContactsActivity's contactsMap, which
 * is keyed by IM identifier.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.SearchContacts;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IMUserInfoListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SearchContactsInfoCallback implements Callback<IMUserInfoListRes> {
    final SearchContactsActivity activity;
    SearchContactsInfoCallback(SearchContactsActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(Call<IMUserInfoListRes> call, Response<IMUserInfoListRes> response) {
        IMUserInfoListRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            for (int i = 0; i < res.data.size(); i++) {
                ImUserInfo userInfo = res.data.get(i);
                // Each record is looked up by its IM identifier, and the existing object is
                // changed in place: name and avatar stay, while status, number and email are
                // replaced.
                SearchContacts contacts = activity.contactsMap.get(userInfo.tencentIdentifier);
                contacts.status = userInfo.status;
                contacts.number = userInfo.number;
                contacts.email = userInfo.email;
                // updateContact is called once per record, so each change is passed on as soon as
                // it is applied.
                activity.updateContact(contacts);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {

    }
}
