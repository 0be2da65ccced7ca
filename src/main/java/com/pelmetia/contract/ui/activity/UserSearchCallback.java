/*
 * Retrofit callback for the user search of the add-friend screen. On an accepted response it
 * replaces the results only if the search box still has text, then shows either the result list or
 * the no-result layout and notifies the adapter. Both outcomes clear the activity's call field,
 * marking that no search is in flight.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IIUserByPhoneOrNickListRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserSearchCallback implements Callback<IIUserByPhoneOrNickListRes> {
    final AddNewFriendActivity activity;

    UserSearchCallback(AddNewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IIUserByPhoneOrNickListRes> call, Response<IIUserByPhoneOrNickListRes> response) {
        IIUserByPhoneOrNickListRes res = response.body();
        if (BaseResponse.processData(activity, res)) {
            // If the box was emptied while the request ran, the old results are kept and the new
            // ones are dropped.
            if (!TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
                activity.users.clear();
                activity.users.addAll(res.data);
            }
            if(activity.users.size() > 0) {
                activity.noMessageLayout.setVisibility(View.GONE);
                activity.friendList.setVisibility(View.VISIBLE);
            } else if(!TextUtils.isEmpty(activity.searchEdit.getText().toString())) {
                activity.noMessageLayout.setVisibility(View.VISIBLE);
                activity.friendList.setVisibility(View.GONE);
            }
            activity.adapter.notifyDataSetChanged();
        }
        activity.call = null;
    }

    @Override
    public void onFailure(Call<IIUserByPhoneOrNickListRes>call, Throwable thrown) {
        activity.call = null;
    }
}
