/*
 * Retrofit callback for the user-info lookup of the new-friends screen. On an accepted response it
 * rebuilds newFriends, pairing each returned user with the future-friend item stored under the
 * same IM identifier; name, avatar, certification status and account come from the user, and add
 * wording and type from the item. Whatever the response, it refreshes the empty state, stops the
 * refresh spinner and closes the loading dialog; a network failure instead shows the empty text
 * and a login-failure snackbar.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.NewFriend;
import com.pelmetia.contract.http.model.UserInfo;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IUserInfoListRes;
import com.tencent.TIMFriendFutureItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FriendListCallback implements Callback<IUserInfoListRes> {
    final NewFriendActivity activity;

    FriendListCallback(NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IUserInfoListRes> call, Response<IUserInfoListRes> response) {
        IUserInfoListRes rst = response.body();
        if (BaseResponse.processData(activity, rst)) {
            // Cleared only on an accepted response; a rejected one keeps the previous list.
            activity.newFriends.clear();
            for (int i = 0; i < rst.data.size(); i++) {
                UserInfo userInfo = rst.data.get(i);
                if(userInfo != null) {
                    // Null users and users with no matching item are dropped, so newFriends can be
                    // shorter than the server list; its order follows the server list.
                    TIMFriendFutureItem item = activity.futureItemMap.get(userInfo.tencentIdentifier);
                    if (item != null) {
                        NewFriend newFriend = new NewFriend();
                        newFriend.nickName = userInfo.getName();
                        newFriend.faceUrl = userInfo.actorHeadPath;
                        newFriend.addWording = item.getAddWording();
                        newFriend.type = item.getType();
                        newFriend.identifier = userInfo.tencentIdentifier;
                        newFriend.certificationStatus = userInfo.certificationStatus;
                        newFriend.number = userInfo.actorAccount;
                        activity.newFriends.add(newFriend);
                    }
                }
            }
        }
        activity.refreshEmptyState();
        if(activity.refreshLayout != null) activity.refreshLayout.setRefreshing(false);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call call, Throwable thrown) {
        activity.emptyText.setVisibility(View.VISIBLE);
        activity.refreshLayout.setVisibility(View.GONE);
        if(activity.refreshLayout != null) activity.refreshLayout.setRefreshing(false);
        ToastUtils.showSnackbar(activity.emptyText, activity.getResources().getString(R.string.login_fail));
        activity.dismissLoadingDialog();
    }
}
