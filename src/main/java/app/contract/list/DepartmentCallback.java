/*
 * Fills DepartmentFragment's list from the department response. It keeps each non-null entry with
 * a non-zero parentId, computes its sortLetters, switches between the empty text and the list,
 * sorts and hands the list to the adapter. Both paths stop the spinner, clear fragment.call and
 * dismiss the activity's loading dialog. A failure shows the empty state and a snackbar.
 */
package app.contract.list;

import android.view.View;

import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.Department;
import com.pelmetia.contract.http.respone.BaseResponse;
import com.pelmetia.contract.http.respone.IDepartmentListRes;

import java.util.Collections;

import app.util.StringUtils;
import app.util.ToastUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DepartmentCallback implements Callback<IDepartmentListRes> {
	final DepartmentFragment fragment;

	DepartmentCallback(DepartmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Call<IDepartmentListRes> call, Response<IDepartmentListRes> response) {
		IDepartmentListRes body = response.body();
		// The spinner is stopped first, whatever the outcome.
		if (null != fragment.swipeRefresh) {
			fragment.swipeRefresh.setRefreshing(false);
		}
		if (BaseResponse.processData(fragment.activity, body)) {
			// The list is cleared only for an accepted response, so a rejected one keeps the
			// previous departments.
			fragment.departments.clear();
			for (int i = 0; i < body.data.size(); i++) {
				Department departments = body.data.get(i);
				if (departments != null) {
					// Entries with parentId 0 are left out. sortLetters must be set before the
					// sort below, because the comparator reads it.
					if (departments.parentId != 0l) {
						departments.sortLetters = StringUtils.getSortLetters(departments.departmentName);
						fragment.departments.add(departments);
					}
				}
			}
			if (fragment.departments.size() == 0) {
				fragment.emptyText.setVisibility(View.VISIBLE);
				fragment.listContainer.setVisibility(View.GONE);
			} else {
				fragment.emptyText.setVisibility(View.GONE);
				fragment.listContainer.setVisibility(View.VISIBLE);
			}
		}
		// This runs even when the response was rejected, re-sorting and redrawing whatever the
		// list already holds.
		if (null != fragment.departmentAdapter) {
			// 排序
			Collections.sort(fragment.departments, fragment.comparator);
			fragment.sideBar.setVisibility(View.VISIBLE);
			// 增加部门，刷新列表
			fragment.departmentAdapter.setDepartments(fragment.departments);
		}
		fragment.call = null;
		// 取消等待数据提示
		if (fragment.activity != null) {
			fragment.activity.dismissLoadingDialog();
		}
	}

	@Override
	public void onFailure(Call<IDepartmentListRes> call, Throwable t) {
		if (null != fragment.swipeRefresh) {
			fragment.swipeRefresh.setRefreshing(false);
		}
		fragment.emptyText.setVisibility(View.VISIBLE);
		fragment.listContainer.setVisibility(View.GONE);
		fragment.call = null;
		// 取消等待数据提示
		if (fragment.activity != null) {
			fragment.activity.dismissLoadingDialog();
		}
		// Anchored on emptyText, which was just made visible, and shows the R.string.login_fail
		// text.
		ToastUtils.showSnackbar(fragment.emptyText, fragment.getResources().getString(R.string.login_fail));
	}
}
