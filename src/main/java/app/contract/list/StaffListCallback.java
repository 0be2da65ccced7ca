/*
 * Fills ColleagueFragment's staff list from the company staff reply and switches between the list
 * and the empty view. A reply passing processData replaces the list; the list is then sorted and
 * given to the adapter in every response case, so a rejected reply redraws the previous data.
 * Clearing staffCall lets StaffListRefreshListener start the next load. A failed call shows the
 * empty view and a snackbar.
 */
package app.contract.list;

import android.text.TextUtils;
import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.CompanyStaff;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.ICompanyStaffRes;

import app.util.StringUtils;
import app.util.ToastUtils;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StaffListCallback implements Callback<ICompanyStaffRes> {
    final ColleagueFragment owner;

    StaffListCallback(ColleagueFragment owner) {
        this.owner = owner;
    }

    public void onResponse(Call<ICompanyStaffRes> call, Response<ICompanyStaffRes> response) {
        ICompanyStaffRes staffRes = response.body();
        if (owner.refreshLayout != null) {
            owner.refreshLayout.setRefreshing(false);
        }
        if (BaseResponse.processData(owner.activity, staffRes)) {
            owner.staffList.clear();
            for (int i = 0; i < staffRes.data.size(); i++) {
                CompanyStaff staff = staffRes.data.get(i);
                // Null entries are skipped, and in open mode 3 so is the signed-in user, matched
                // by identifier.
                if ((staff == null) || ((owner.openMode == 3) && (TextUtils.equals(staff.tencentIdentifier, owner.currentUser.tencentIdentifier)))) {
                    continue;
                }
                staff.isChecked = false;
                // If several entries are admins, the last one read becomes currentManager; with
                // none, the previous value stays.
                if (staff.admin) {
                    owner.currentManager = staff;
                }
                // Computed from the display name for the sorting below.
                staff.sortLetters = StringUtils.getSortLetters(staff.getName());
                owner.staffList.add(staff);
            }
            // Example: a reply holding only the current user in mode 3 leaves the list empty, so
            // the empty view shows and the list and side bar hide.
            if (owner.staffList.size() == 0) {
                owner.emptyView.setVisibility(View.VISIBLE);
                owner.colleagueContainer.setVisibility(View.GONE);
                owner.sideBar.setVisibility(View.GONE);
            } else {
                owner.emptyView.setVisibility(View.GONE);
                owner.colleagueContainer.setVisibility(View.VISIBLE);
                owner.sideBar.setVisibility(View.VISIBLE);
            }
        }
        Collections.sort(owner.staffList, owner.sortComparator);
        owner.adapter.setStaffs(owner.staffList);
        owner.staffCall = null;
        if (owner.activity != null) {
            owner.activity.dismissLoadingDialog();
        }
    }

    public void onFailure(Call<ICompanyStaffRes> call, Throwable t) {
        if (owner.refreshLayout != null) {
            owner.refreshLayout.setRefreshing(false);
        }
        owner.emptyView.setVisibility(View.VISIBLE);
        owner.colleagueContainer.setVisibility(View.GONE);
        owner.sideBar.setVisibility(View.GONE);
        owner.staffCall = null;
        if (owner.activity != null) {
            owner.activity.dismissLoadingDialog();
        }
        ToastUtils.showSnackbar(owner.emptyView, owner.getResources().getString(R.string.login_fail));
    }
}
