/*
 * Builds the recent contacts of the first contacts screen from a user-info list response. It then
 * passes both the enterprises and these contacts to contactsAdapter.updateData and dismisses the
 * loading dialog. Each user with a tencentIdentifier becomes a RecentContact carrying its name,
 * mobile, email, certification status and head image path.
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

class UserInfoListCallback implements Callback<IUserInfoListRes> {
    final Contacts1Activity contactsActivity;

    UserInfoListCallback(Contacts1Activity activity) {
        this.contactsActivity = activity;
    }

    @Override
    public void onResponse(Call<IUserInfoListRes> call, Response<IUserInfoListRes> response) {
        IUserInfoListRes resp = response.body();
        // Cleared before the processData check, so a rejected response shows no recent contacts
        // rather than the old ones.
        contactsActivity.recentContacts.clear();
        if (BaseResponse.processData(contactsActivity, resp)) {
            for (int i = 0; i < resp.data.size(); i++) {
                UserInfo info = resp.data.get(i);
                if (info != null
                    && !TextUtils.isEmpty(info.tencentIdentifier)) {
                    RecentContact recent = new RecentContact();
                    recent.indentifier = info.tencentIdentifier;
                    recent.name = info.getName();
                    recent.mobile = info.actorAccount;
                    recent.email = info.email;
                    recent.certificationStatus = info.certificationStatus;
                    recent.head_img = info.actorHeadPath;
                    contactsActivity.recentContacts.add(recent);
                }
            }
        }
        contactsActivity.contactsAdapter.updateData(contactsActivity.enterprises, contactsActivity.recentContacts);
        contactsActivity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // On a network failure recentContacts is not cleared, so the adapter is redrawn with the
        // previous contacts and the current enterprises.
        contactsActivity.contactsAdapter.updateData(contactsActivity.enterprises, contactsActivity.recentContacts);
        contactsActivity.dismissLoadingDialog();
    }
}
