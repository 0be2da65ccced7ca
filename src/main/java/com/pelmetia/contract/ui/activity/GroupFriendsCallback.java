/*
 * Turns the IM user-info reply into UsignFriend rows for the group-chat picker. Each row joins
 * server fields with the nickname and avatar held in contactMap, gets a sort letter from the
 * nickname, and starts checked when its identifier is already in selectedMap. Rows are appended to
 * allFriends, which is then sorted with sortComparator. The list or the empty view is shown unless
 * search mode is on, and the loading dialog closes on every path.
 */
package com.pelmetia.contract.ui.activity;

import app.util.StringUtils;
import app.util.ToastUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FriendInfo;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UsignFriend;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IMUserInfoListRes;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds the group-chat friend list from IM user info. Names and avatars come from contactMap;
 * contacts already selected stay checked.
 */
class GroupFriendsCallback implements Callback<IMUserInfoListRes> {

    final LaunchGroupChatActivity activity;

    GroupFriendsCallback(LaunchGroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IMUserInfoListRes> call, Response<IMUserInfoListRes> response) {
        IMUserInfoListRes res = response.body();
        // The loop runs only when processData accepts the reply; otherwise allFriends keeps what
        // it already held and is still sorted and shown below.
        if (BaseResponse.processData(activity, res)) {
            for (int i = 0; i < res.data.size(); ++i) {
                ImUserInfo item = res.data.get(i);
                // Null entries are skipped, so one missing user does not stop the rest of the
                // list.
                if (item == null) continue;
                // Entries are added only while contactMap is set, and the current user is skipped.
                if (activity.contactMap != null
                        && !item.tencentIdentifier.equals(activity.currentUser.tencentIdentifier)) {
                    // Only the display name and avatar come from contactMap; number, status and
                    // email come from the server entry.
                    FriendInfo nameInfo = activity.contactMap.get(item.tencentIdentifier);
                    UsignFriend friendInfo = new UsignFriend();
                    friendInfo.nickName = nameInfo.getNickName();
                    friendInfo.faceUrl = nameInfo.getFaceUrl();
                    friendInfo.number = item.number;
                    friendInfo.status = item.status;
                    friendInfo.email = item.email;
                    friendInfo.tencentIdentifier = item.tencentIdentifier;
                    friendInfo.sortLetters = StringUtils.getSortLetters(nameInfo.getNickName());
                    // The check mark is restored from selectedMap, so friends picked before a
                    // reload stay selected.
                    friendInfo.isChecked = activity.selectedMap.containsKey(item.tencentIdentifier);
                    activity.allFriends.add(friendInfo);
                }
            }
        }
        // Sorting follows the loop, so rows appear in sortComparator order no matter what order
        // the server used.
        Collections.sort(activity.allFriends, activity.sortComparator);

        // In search mode the list is loaded but not shown, so the search results stay on screen.
        if (activity.allFriends.size() == 0 && !activity.isSearch) {
            activity.showEmptyView();
        } else if (!activity.isSearch) {
            activity.showList(activity.allFriends);
        }
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<IMUserInfoListRes> call, Throwable t) {
        // On a network failure the user sees the login_fail text, and the empty view replaces the
        // list.
        ToastUtils.showSnackbar(activity.tvLeft, activity.getResources().getString(R.string.login_fail));
        activity.showEmptyView();
        activity.dismissLoadingDialog();
    }
}
