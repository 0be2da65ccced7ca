/*
 * Handles the reply to an enterprise contact query. It rebuilds the activity's staff and
 * department lists from the response, marks staff found in selectedList as checked, records an
 * admin as managerStaff, and hands both lists to the adapter. It then chooses between the contacts
 * frame and the empty layout from the search text and the loadMore flag. On success and on failure
 * alike, it clears searchCall and closes the loading dialog.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.model.ContactsInfo;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ISearchEnterpriseContactRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for enterprise contact list query / search.
 */
class EnterpriseContactCallback implements Callback<ISearchEnterpriseContactRes> {

    final SearchEnterpriseContactActivity activity;
    final boolean loadMore;

    EnterpriseContactCallback(SearchEnterpriseContactActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResponse(Call<ISearchEnterpriseContactRes> call, Response<ISearchEnterpriseContactRes> response) {
        ISearchEnterpriseContactRes res = response.body();
        // Both lists are cleared before processData is checked, so a rejected or null response
        // leaves the adapter with empty lists instead of the earlier results.
        activity.staffList.clear();
        activity.departmentList.clear();
        if (BaseResponse.processData(activity, res)) {
            if (res.data.users != null) {
                for (int i = 0; i < res.data.users.size(); i++) {
                    CompanyStaff staff = res.data.users.get(i);
                    if (staff == null) continue;
                    // With actionType 3, the current user's own entry is left out of the staff
                    // list.
                    if (activity.actionType == 3 && TextUtils.equals(staff.tencentIdentifier, activity.currentUser.tencentIdentifier)) continue;
                    staff.isChecked = false;
                    // A linear scan over selectedList compares each contact's indentifier with the
                    // staff's tencentIdentifier; the first match sets isChecked.
                    for (int j = 0; j < activity.selectedList.size(); j++) {
                        ContactsInfo contact = activity.selectedList.get(j);
                        if (TextUtils.equals(contact.indentifier, staff.tencentIdentifier)) {
                            staff.isChecked = true;
                            break;
                        }
                    }
                    // If several staff are admin, the last one in response order ends up as
                    // managerStaff.
                    if (staff.admin) {
                        activity.managerStaff = staff;
                    }
                    activity.staffList.add(staff);
                }
            }
            if (res.data.departments != null) {
                activity.departmentList.addAll(res.data.departments);
            }
        }
        if (activity.adapter != null) {
            activity.adapter.updateData(activity.staffList, activity.departmentList);
        }
        // Results show when there is search text or loadMore and at least one staff or department.
        // Empty text without loadMore leaves visibility as it is. Otherwise the empty layout
        // shows.
        if ((!TextUtils.isEmpty(activity.searchEdit.getText().toString()) || loadMore)
                && (activity.staffList.size() > 0 || activity.departmentList.size() > 0)) {
            activity.contactsFrame.setVisibility(View.VISIBLE);
            activity.emptyLayout.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(activity.searchEdit.getText().toString()) && !loadMore) {
            // ignore
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.contactsFrame.setVisibility(View.GONE);
        }
        activity.searchCall = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<ISearchEnterpriseContactRes> call, Throwable t) {
        activity.searchCall = null;
        activity.dismissLoadingDialog();
    }
}
