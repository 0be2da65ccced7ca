package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.model.ImUserInfo;
import com.pelmetia.contract.http.model.SearchContacts;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ICompanyContactsListRes;

import java.util.ArrayList;
import java.util.Collections;

import app.util.StringUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Merges company staff into the search entries and then redraws the filtered list.
 */
class SearchCompanyContactsCallback implements Callback<ICompanyContactsListRes> {

    final SearchContactsActivity activity;

    SearchCompanyContactsCallback(SearchContactsActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(Call<ICompanyContactsListRes> call, Response<ICompanyContactsListRes> response) {
        ICompanyContactsListRes resuBaseResponse = response.body();
        if (BaseResponse.processData(activity, resuBaseResponse)) {
            for (int i = 0; i < resuBaseResponse.data.size(); i++) {
                CompanyStaff staff = resuBaseResponse.data.get(i);
                // With action type 3, the current user's own account is excluded.
                if(activity.actionType == 3 && TextUtils.equals(staff.tencentIdentifier, activity.userInfo.tencentIdentifier)){
                    continue;
                }

                SearchContacts contacts = new SearchContacts();
                // The staff account serves as both id and number.
                contacts.id = staff.actorAccount;
                contacts.employeeId = staff.employeeId;
                contacts.name = staff.getName();
                contacts.faceUrl = staff.actorHeadPath;
                contacts.number = staff.actorAccount;
                // Status is derived from the staff certification status.
                contacts.status = ImUserInfo.getStatus(staff.certificationStatus);
                contacts.tencentIdentifier = staff.tencentIdentifier;
                contacts.sortLetters = StringUtils.getSortLetters(staff.getName());

                activity.updateContact(contacts);
            }
           // Filters against the text typed now, not when the request was made. The cast requires
           // filterContacts to return an ArrayList.
           ArrayList<SearchContacts> list = (ArrayList<SearchContacts>) activity.filterContacts(activity.searchEditText.getText().toString());
            if(list.size() > 0){
                activity.contentLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.VISIBLE);
                activity.noMessageLayout.setVisibility(View.GONE);
            } else {
                // With no matches and empty text, visibility is left as it was; the empty-result
                // view appears only for a non-empty search.
                if(!TextUtils.isEmpty(activity.searchEditText.getText().toString())){
                    activity.contentLayout.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.GONE);
                    activity.noMessageLayout.setVisibility(View.VISIBLE);
                }
            }

            // Sorted before handing to the adapter, so the adapter gets the final order.
            Collections.sort(list, activity.comparator);
            activity.adapter.setContacts(list);
        }

        // Clears the request on every response, whether or not processData accepts it.
        activity.searchCall = null;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        activity.searchCall = null;
    }
}
