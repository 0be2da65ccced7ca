/*
 * Resolves one entered recipient against the server and adds the resulting contact to
 * RecipientActivity.checkedContacts. It then broadcasts the whole checked list on the global
 * message action with msg.action 1001. Only an accepted response adds a contact, and the loading
 * dialog is closed after any response or failure.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;

import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IUserInfoListRes;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Looks up the details of a contact and adds it to the checked contacts.
 */
class ContactLookupCallback implements Callback<IUserInfoListRes> {
    final RecipientActivity activity;

    /**
     * Text used as both the name and the phone when the lookup finds nobody.
     */
    final String defaultName;

    ContactLookupCallback(RecipientActivity activity, String defaultName) {
        this.activity = activity;
        this.defaultName = defaultName;
    }

    @Override
    public void onResponse(Call<IUserInfoListRes> call, Response<IUserInfoListRes> response) {
        IUserInfoListRes body = response.body();
        ContactsInfo contactsInfo = new ContactsInfo();
        UserInfo userInfo = null;
        if (BaseResponse.processData(activity, body)) {
            // Only the first match is used; an empty list leaves userInfo null.
            if (body.data.size() > 0) {
                userInfo = body.data.get(0);
            }
            // An actorId of 0 is treated like no match, so the contact keeps defaultName and gets
            // an empty identifier. For example, entering a number that has no account yields a
            // contact whose name and phone both equal that number.
            if (userInfo == null || userInfo.actorId == 0) {
                contactsInfo.name = defaultName;
                contactsInfo.indentifier = "";
                contactsInfo.phone = defaultName;
            } else {
                contactsInfo.name = userInfo.getName();
                contactsInfo.indentifier = userInfo.tencentIdentifier;
                contactsInfo.phone = userInfo.actorAccount;
                contactsInfo.status = ImUserInfo.getStatus(userInfo.certificationStatus);
                contactsInfo.head = userInfo.actorHeadPath;
            }
            activity.checkedContacts.add(contactsInfo);
            Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
            intent.putExtra("msg.action", 1001);
            // The list itself is put as a Serializable extra, so checkedContacts must be a
            // serializable list type such as ArrayList, or this cast fails.
            intent.putExtra("msg.param", (Serializable) activity.checkedContacts);
            activity.sendBroadcast(intent);
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.dismissLoadingDialog();
    }

}
