/*
 * Fills the friend list of UsignFriendActivity from a server lookup of IM user info. On success,
 * each returned user is looked up by tencentIdentifier in friendMap, which needs an entry for it.
 * That friend gets the status, number and email, is unchecked and is added in reply order. The
 * list is then sorted with sortComparator and handed to the adapter. A network failure hides the
 * list, search bar and side bar and shows a login-failure message.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UsignFriend;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IMUserInfoListRes;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.ToastUtils;

class UsignFriendInfoCallback implements Callback<IMUserInfoListRes> {
    final UsignFriendActivity activity;

    UsignFriendInfoCallback(UsignFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IMUserInfoListRes> call, Response<IMUserInfoListRes> response) {
        IMUserInfoListRes result = response.body();
        if (BaseResponse.processData(activity, result)) {
            // The list is cleared only on success; a reply that fails processData keeps the old
            // entries, which are still sorted and shown below.
            activity.friends.clear();
            for (int i = 0; i < result.data.size(); i++) {
                ImUserInfo user = result.data.get(i);
                UsignFriend usignFriend = activity.friendMap.get(user.tencentIdentifier);
                usignFriend.status = user.status;
                usignFriend.number = user.number;
                usignFriend.email = user.email;
                usignFriend.isChecked = false;
                activity.friends.add(usignFriend);
            }
        }
        // Sorting, showing the side bar and choosing the search or empty view run for every reply,
        // processed or not.
        Collections.sort(activity.friends, activity.sortComparator);
        activity.sideBar.setVisibility(View.VISIBLE);
        activity.adapter.setFriends(activity.friends);

        if (activity.friends.size() > 0) {
            activity.showSearchView();
        } else {
            activity.showNoMessageView();
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A network failure sets the visibilities directly instead of calling showNoMessageView,
        // and it also hides the side bar.
        activity.noMessageLayout.setVisibility(View.VISIBLE);
        activity.searchLayout.setVisibility(View.INVISIBLE);
        activity.listLayout.setVisibility(View.INVISIBLE);
        activity.sideBar.setVisibility(View.GONE);
        ToastUtils.showSnackbar(activity.backText, activity.getResources().getString(R.string.login_fail));
        activity.dismissLoadingDialog();
    }
}
