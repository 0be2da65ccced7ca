/*
 * Merges a company-contacts search response into LaunchGroupChatActivity's searchResults, which
 * may already hold entries. searchMap indexes those entries by tencentIdentifier, so each staff
 * record replaces any earlier entry with the same identifier. Anyone already in selectedMap comes
 * back checked. After sorting, the list is shown only if it is non-empty and the search box still
 * holds non-blank text; otherwise the search_empty message appears. activity.call is cleared on
 * both outcomes.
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

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GroupChatContactsCallback implements Callback<ICompanyContactsListRes>{

    final LaunchGroupChatActivity activity;

    GroupChatContactsCallback(LaunchGroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ICompanyContactsListRes> call, Response<ICompanyContactsListRes> response) {
        ICompanyContactsListRes iCompanyResponse = response.body();
        if (BaseResponse.processData(activity, iCompanyResponse)) {
            for (int i = 0; i < iCompanyResponse.data.size(); ++i) {
                CompanyStaff staff = iCompanyResponse.data.get(i);
                // Removing the indexed entry before adding the new one keeps each identifier at
                // most once in searchResults; List.remove finds it by equals.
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
                // selectedMap survives across searches, so a person picked in an earlier search
                // stays checked in fresh results.
                if (activity.selectedMap.containsKey(staff.tencentIdentifier)) {
                    friend.isChecked = true;
                }
                // The signed-in user's old entry, if indexed, was removed above but is never
                // re-added, so they drop out of the results.
                if (!friend.tencentIdentifier.equals(activity.currentUser.tencentIdentifier)) {
                    activity.searchResults.add(friend);
                    activity.searchMap.put(friend.tencentIdentifier, friend);
                }
            }
        }

        Collections.sort(activity.searchResults, activity.sortComparator);
        // The live text is checked rather than the keyword of the request: results for "li" that
        // arrive after the box was emptied give the empty view with search_empty, not stale rows.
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
        // Failure shows the empty view but leaves tvNoMessage with whatever text it had.
        activity.call = null;
        activity.showEmptyView();
    }
}
