/*
 * Handles a remote company-contacts search on the secret-chat launch screen by combining two
 * sources. It first resets searchResults to the local friends matching keyword. It then merges in
 * each staff record, replacing any entry that searchMap already indexes under the same
 * tencentIdentifier, and leaves out the signed-in user. After sorting, results are shown only when
 * non-empty and the search box still has non-blank text; otherwise the search_empty message
 * appears. activity.call is cleared on both outcomes.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.UsignFriend;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ICompanyContactsListRes;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SecretContactsSearchCallback implements Callback<ICompanyContactsListRes>{

    final LaunchSecretChatActivity activity;
    final String keyword;

    SecretContactsSearchCallback(LaunchSecretChatActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(Call<ICompanyContactsListRes> call, Response<ICompanyContactsListRes> response) {
        // The local filter runs before the body is checked, so a rejected response still shows
        // local matches for the keyword captured when the request began; the cast needs
        // filterFriends to return an ArrayList.
        activity.searchResults = (ArrayList<UsignFriend>) activity.filterFriends(keyword);
        ICompanyContactsListRes iCompantResponse = response.body();
        if (BaseResponse.processData(activity, iCompantResponse)) {
            for (int i = 0; i < iCompantResponse.data.size(); ++i) {
                CompanyStaff staff = iCompantResponse.data.get(i);
                // If searchMap already indexes this identifier, that entry is taken out of
                // searchResults so the staff entry replaces it instead of appearing twice;
                // searchMap is not cleared here, so entries from earlier searches stay indexed.
                if (activity.searchMap != null && activity.searchMap.containsKey(staff.tencentIdentifier)) {
                    UsignFriend f = activity.searchMap.get(staff.tencentIdentifier);
                    activity.searchResults.remove(f);
                }

                UsignFriend friend = new UsignFriend();
                friend.tencentIdentifier = staff.tencentIdentifier;
                friend.nickName = staff.getName();
                friend.number = staff.actorAccount;
                friend.faceUrl = staff.actorHeadPath;
                friend.status = ImUserInfo.getStatus(staff.certificationStatus);
                friend.sortLetters = StringUtils.getSortLetters(staff.getName());
                // The signed-in user is neither added nor indexed, though a matching local entry
                // was already removed above.
                if (!friend.tencentIdentifier.equals(activity.currentUser.tencentIdentifier)) {
                    activity.searchResults.add(friend);
                    activity.searchMap.put(friend.tencentIdentifier, friend);
                }
            }
        }

        Collections.sort(activity.searchResults, activity.sortComparator);
        // The live search text is checked, so a response arriving after the box was emptied ends
        // in the empty view with search_empty.
        if (activity.searchResults.size() > 0 && !TextUtils.isEmpty(activity.etSearch.getText().toString().trim())) {
            activity.showList(activity.searchResults);
        } else {
            activity.showEmptyView();
            activity.tvNoMessage.setText(activity.getResources().getString(R.string.search_empty));
        }
        activity.call = null;
    }

    @Override
    public void onFailure(Call<ICompanyContactsListRes> call, Throwable t) {
        activity.call = null;
        // Failure shows the empty view without the local matches and without changing tvNoMessage.
        activity.showEmptyView();
    }
}
