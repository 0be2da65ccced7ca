/*
 * Loads the company staff list for LaunchGroupChatActivity into its allFriends list. Each non-null
 * record other than the signed-in user becomes a UsignFriend, and the list is rebuilt from
 * scratch, then sorted with the activity's sortComparator. The final size of allFriends decides
 * between the list and the empty view. Both outcomes clear activity.call and dismiss the loading
 * dialog. Failure also shows a login_fail snackbar on tvLeft.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UsignFriend;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ICompanyStaffRes;

import app.util.StringUtils;
import app.util.ToastUtils;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GroupChatStaffCallback implements Callback<ICompanyStaffRes>{

    final LaunchGroupChatActivity activity;

    GroupChatStaffCallback(LaunchGroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ICompanyStaffRes> call, Response<ICompanyStaffRes> response) {
        ICompanyStaffRes iCompanyStaffRes = response.body();
        if (BaseResponse.processData(activity, iCompanyStaffRes)) {
            // Clearing only for an accepted body stops repeated loads from stacking duplicates,
            // while a rejected body keeps the previous list.
            activity.allFriends.clear();
            for (int i = 0; i < iCompanyStaffRes.data.size(); ++i) {
                CompanyStaff staff = iCompanyStaffRes.data.get(i);
                // The comparison with currentUser keeps the signed-in user out of the pickable
                // members.
                if (staff != null && !staff.tencentIdentifier.equals(activity.currentUser.tencentIdentifier)) {
                    UsignFriend friend = new UsignFriend();
                    // The sort letter derives from the same name stored in nickName, so side-bar
                    // sections match what each row shows.
                    String sortLetter = StringUtils.getSortLetters(staff.getName());
                    friend.nickName = staff.getName();
                    friend.tencentIdentifier = staff.tencentIdentifier;
                    friend.faceUrl = staff.actorHeadPath;
                    friend.number = staff.actorAccount;
                    friend.status = ImUserInfo.getStatus(staff.certificationStatus);
                    friend.sortLetters = sortLetter;
                    activity.allFriends.add(friend);
                }
            }
            Collections.sort(activity.allFriends, activity.sortComparator);
        }
        // This runs for rejected bodies too, so an earlier non-empty list is shown again.
        if (activity.allFriends.size() == 0) {
            activity.showEmptyView();
        } else {
            activity.showList(activity.allFriends);
        }
        activity.call = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<ICompanyStaffRes> call, Throwable t) {
        activity.call = null;
        // allFriends keeps its contents on failure, though the empty view hides them.
        activity.showEmptyView();
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbar(activity.tvLeft, activity.getResources().getString(R.string.login_fail));
    }
}
