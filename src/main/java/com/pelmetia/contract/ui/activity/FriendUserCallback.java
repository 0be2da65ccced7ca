/*
 * Turns a server user list into recent-search entries for RecipientActivity, keeping only users
 * whose tencentIdentifier is a key in activity.friends. Each kept entry combines the friend's
 * identifier, nickname and face URL with the server's status, number and email, and is passed to
 * addRecentSearch. A failed request is ignored and adds nothing.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.SearchContacts;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IMUserInfoListRes;

import app.util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FriendUserCallback implements Callback<IMUserInfoListRes> {
    final RecipientActivity activity;

    FriendUserCallback(RecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IMUserInfoListRes> call, Response<IMUserInfoListRes> response) {
        IMUserInfoListRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            for (int i = 0; i < res.data.size(); i++) {
                ImUserInfo info = res.data.get(i);
                // Server entries with no matching friend are skipped without any message.
                FriendInfo friend = activity.friends.get(info.tencentIdentifier);
                if (friend != null) {
                    SearchContacts contacts = new SearchContacts();
                    // The id and tencentIdentifier of the entry both take the friend's identifier.
                    contacts.id = friend.getIdentifier();
                    contacts.tencentIdentifier = friend.getIdentifier();
                    contacts.name = friend.getNickName();
                    contacts.faceUrl = friend.getFaceUrl();
                    // This empty number is overwritten a few lines below by the server's number.
                    contacts.number = "";
                    // The sort letters come from the nickname, the same name that is stored in the
                    // entry.
                    contacts.sortLetters = StringUtils.getSortLetters(friend.getNickName());
                    contacts.status = info.status;
                    contacts.number = info.number;
                    contacts.email = info.email;
                    activity.addRecentSearch(contacts);
                }
            }

        }
    }

    @Override
    public void onFailure(Call<IMUserInfoListRes> call, Throwable t) {
    }
}
