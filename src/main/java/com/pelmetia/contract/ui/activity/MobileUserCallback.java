/*
 * Matches the server's user list against the device contacts in activity.mobileContacts and adds
 * each match to the recent searches. The lookup key is the server's number, so a contact is found
 * only when its formatted phone, as stored by ContactsLoader2, equals that number exactly. The
 * contact's id, name and number come from the device; the real name, head path, email, identifier
 * and status come from the server. A network failure shows a short error toast.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.MobileContacts;
import com.pelmetia.contract.http.model.SearchContacts;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IMUserInfoListRes;

import app.util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MobileUserCallback implements Callback<IMUserInfoListRes> {
    final RecipientActivity activity;

    MobileUserCallback(RecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IMUserInfoListRes> call, Response<IMUserInfoListRes> response) {
        IMUserInfoListRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            for (int i = 0; i < res.data.size(); i++) {
                ImUserInfo info = res.data.get(i);
                MobileContacts contacts = activity.mobileContacts.get(info.number);
                // When imAction is 3, an entry whose tencentIdentifier equals the current user's
                // is left out; with any other imAction that entry is kept.
                if (contacts != null
                        && !(3 == activity.imAction && TextUtils.equals(info.tencentIdentifier, activity.userInfo.tencentIdentifier))) {
                    SearchContacts contacts2 = new SearchContacts();
                    contacts2.id = contacts.id;
                    contacts2.name = contacts.name;
                    contacts2.realName = info.realname;
                    contacts2.faceUrl = info.actorHeadPath;
                    contacts2.number = contacts.number;
                    contacts2.email = info.email;
                    contacts2.tencentIdentifier = info.tencentIdentifier;
                    contacts2.status = info.status;
                    // The sort letters come from the device contact name, not from the server's
                    // real name.
                    contacts2.sortLetters = StringUtils.getSortLetters(contacts.name);
                    activity.addRecentSearch(contacts2);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<IMUserInfoListRes> call, Throwable t) {
        Toast.makeText(activity, R.string.error_net_connect, Toast.LENGTH_SHORT).show();
    }
}
