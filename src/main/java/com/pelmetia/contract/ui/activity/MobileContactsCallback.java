/*
 * Merges the server's user records for phone book numbers with the local contacts that
 * SearchContactsActivity has loaded. Each record is matched by number against mobileContactsMap.
 * Each match becomes a SearchContacts taking id, name and number from the phone book, and real
 * name, avatar, email, IM identifier and status from the server. Each is handed to updateContact
 * one at a time.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;

import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.MobileContacts;
import com.pelmetia.contract.http.model.SearchContacts;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IMUserInfoListRes;

import app.util.StringUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MobileContactsCallback implements Callback<IMUserInfoListRes> {

    final SearchContactsActivity activity;

    MobileContactsCallback(SearchContactsActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(Call<IMUserInfoListRes> call, Response<IMUserInfoListRes> response) {
        IMUserInfoListRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            for (int i = 0; i < res.data.size(); i++) {
                ImUserInfo userInfo = res.data.get(i);
                // Numbers the server returns that are not in the local map are skipped; the
                // record's number is used as given, so it must equal the formatted map key.
                MobileContacts mobileContacts = activity.mobileContactsMap.get(userInfo.number);
                if(mobileContacts == null)continue;

                // When actionType is 3, a record whose IM identifier equals the logged-in user's
                // is skipped.
                if(activity.actionType == 3 && TextUtils.equals(userInfo.tencentIdentifier, activity.userInfo.tencentIdentifier)){
                    continue;
                }

                SearchContacts contacts = new SearchContacts();
                contacts.id = mobileContacts.id;
                contacts.name = mobileContacts.name;
                contacts.realName = userInfo.realname;
                contacts.faceUrl = userInfo.actorHeadPath;
                contacts.number = mobileContacts.number;
                contacts.email = userInfo.email;
                contacts.tencentIdentifier = userInfo.tencentIdentifier;
                contacts.status = userInfo.status;
                // Sort letters come from the phone book name, not the server's real name, so
                // ordering follows the device's entries.
                contacts.sortLetters = StringUtils.getSortLetters(mobileContacts.name);
                //联系人去掉自己

                activity.updateContact(contacts);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {

    }
}
