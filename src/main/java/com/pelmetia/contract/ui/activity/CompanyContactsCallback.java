/*
 * Turns a company staff response into UsignFriend entries for the secret-chat launch screen,
 * stored in the activity's shared allFriends list. When BaseResponse.processData accepts the body,
 * the list is rebuilt from scratch and sorted with the activity's sortComparator. The resulting
 * list is then shown, or the empty view if it is empty. Success and failure both clear
 * activity.call and dismiss the loading dialog, so the activity is left with no pending call
 * either way.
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

class CompanyContactsCallback implements Callback<ICompanyStaffRes>{

    final LaunchSecretChatActivity activity;

    CompanyContactsCallback(LaunchSecretChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ICompanyStaffRes> call, Response<ICompanyStaffRes> response) {
        ICompanyStaffRes iCompanyStaffRes = response.body();
        // allFriends is cleared only for an accepted body, so a rejected response leaves the
        // previous entries in place and they are shown again below.
        if (BaseResponse.processData(activity, iCompanyStaffRes)) {
            activity.allFriends.clear();
            for (int i = 0; i < iCompanyStaffRes.data.size(); ++i) {
                CompanyStaff staff = iCompanyStaffRes.data.get(i);
                // Null records are skipped, and so is the record whose tencentIdentifier equals
                // the signed-in user's, so the user never appears in their own contact list.
                if (staff != null && !staff.tencentIdentifier.equals(activity.currentUser.tencentIdentifier)) {
                    UsignFriend friend = new UsignFriend();
                    // The sort letter comes from the same name that becomes nickName, so side-bar
                    // sections match the displayed names.
                    String sortLetter = StringUtils.getSortLetters(staff.getName());
                    friend.nickName = staff.getName();
                    friend.number = staff.actorAccount;
                    friend.tencentIdentifier = staff.tencentIdentifier;
                    friend.faceUrl = staff.actorHeadPath;
                    friend.status = ImUserInfo.getStatus(staff.certificationStatus);
                    friend.sortLetters = sortLetter;
                    activity.allFriends.add(friend);
                }
            }
            Collections.sort(activity.allFriends, activity.sortComparator);
        }
        // This check runs whether or not processData accepted the body, so an earlier non-empty
        // list is still shown after a rejected response.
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
        // On failure allFriends is left untouched but hidden behind the empty view, and a snackbar
        // anchored on tvLeft shows the login_fail string.
        activity.showEmptyView();
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbar(activity.tvLeft, activity.getResources().getString(R.string.login_fail));
    }
}
