/*
 * Fills the department member screen from a member-list query. A valid reply replaces the staff
 * list with every non-null entry, leaving out the current user when action is 3. Each kept entry
 * is reset to unchecked, the admin is recorded as manager, and each entry gets a sort letter.
 * Whether or not the reply was valid, the list is then sorted and handed to the adapter, and
 * either the empty view or the list and side bar are shown. A failed call shows the empty view and
 * a snackbar.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IDepartmentMemberRes;

import java.util.Collections;

import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DepartmentMemberQueryCallback implements Callback<IDepartmentMemberRes> {

    final DepartmentMemberActivity activity;

    DepartmentMemberQueryCallback(DepartmentMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<IDepartmentMemberRes> call, Response<IDepartmentMemberRes> response) {
        IDepartmentMemberRes iDepartmentMemberRes = response.body();
        // The refresh layout may be absent, so the spinner is stopped only when it exists.
        if (activity.swipeRefreshLayout != null) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
        if (BaseResponse.processData(activity, iDepartmentMemberRes)) {
            // Clearing happens only on a valid reply. An invalid one leaves the previous list in
            // place, and that list is still sorted and shown below.
            activity.staffList.clear();
            for (int i = 0; i < iDepartmentMemberRes.data.size(); i++) {
                CompanyStaff staff = iDepartmentMemberRes.data.get(i);
                if (staff != null) {
                    // do not add user himself to list
                    if (activity.action == 3
                            && TextUtils.equals(staff.tencentIdentifier, activity.userInfo.tencentIdentifier)) {
                        continue;
                    }
                    // Every loaded entry starts unchecked, whatever the server sent.
                    staff.isChecked = false;
                    if (staff.admin) {
                        // manager is not reset before the loop, so if several entries are admins
                        // the last one wins, and if there are none the earlier value stays.
                        activity.manager = staff;
                    }
                    staff.sortLetters = activity.getSortLetter(staff.getName());
                    activity.staffList.add(staff);
                }
            }
        }
        // Example: zero staff shows the empty view and hides the container and side bar, while one
        // or more staff does the opposite.
        activity.noMessageView.setVisibility(activity.staffList.size() == 0 ? View.VISIBLE : View.GONE);
        activity.memberContainer.setVisibility(activity.staffList.size() == 0 ? View.GONE : View.VISIBLE);
        activity.sideBar.setVisibility(activity.staffList.size() == 0 ? View.GONE : View.VISIBLE);
        // The list is sorted with the activity's comparator before the adapter gets it, so the
        // adapter receives it already in that order.
        Collections.sort(activity.staffList, activity.staffComparator);
        activity.memberAdapter.setStaffList(activity.staffList);
        activity.call = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(Call<IDepartmentMemberRes> call, Throwable t) {
        if (activity.swipeRefreshLayout != null) {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
        // On failure the side bar visibility and the contents of staffList are left unchanged.
        activity.noMessageView.setVisibility(View.VISIBLE);
        activity.memberContainer.setVisibility(View.GONE);
        activity.call = null;
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbar(activity.noMessageView, activity.getResources().getString(R.string.login_fail));
    }
}
