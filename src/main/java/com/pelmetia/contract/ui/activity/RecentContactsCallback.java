/*
 * Second step of loading RecipientActivity's contacts, after the enterprise list. It converts each
 * returned user into a RecentContact, then gives the adapter both the enterprise list and the
 * recent contacts and closes the loading dialog. Users that are null or have no Tencent identifier
 * are skipped.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;

import com.pelmetia.contract.http.model.RecentContact;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IUserInfoListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RecentContactsCallback implements Callback<IUserInfoListRes> {
    final RecipientActivity activity;

    RecentContactsCallback(RecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IUserInfoListRes> call, Response<IUserInfoListRes> response) {
        IUserInfoListRes body = response.body();
        // Cleared before the body is checked, so a rejected response leaves the list empty, while
        // a network failure keeps the previous contents.
        activity.recentContacts.clear();
        if (BaseResponse.processData(activity, body)) {
            for (int i = 0; i < body.data.size(); i++) {
                UserInfo userInfo = body.data.get(i);
                if (userInfo == null) continue;
                if (TextUtils.isEmpty(userInfo.tencentIdentifier)) continue;
                RecentContact recentContact = new RecentContact();
                recentContact.indentifier = userInfo.tencentIdentifier;
                recentContact.name = userInfo.getName();
                recentContact.mobile = userInfo.actorAccount;
                recentContact.email = userInfo.email;
                recentContact.head_img = userInfo.actorHeadPath;
                recentContact.certificationStatus = userInfo.certificationStatus;
                activity.recentContacts.add(recentContact);
            }

        }
        // Runs even when processData rejects the body, so the adapter still receives the
        // enterprise list loaded in the previous step.
        activity.contactsAdapter.setData(activity.enterpriseInfos, activity.recentContacts);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.contactsAdapter.setData(activity.enterpriseInfos, activity.recentContacts);
        activity.dismissLoadingDialog();
    }

}
