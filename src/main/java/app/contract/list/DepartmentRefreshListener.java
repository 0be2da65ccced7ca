package app.contract.list;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class DepartmentRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
	final DepartmentFragment fragment;

	DepartmentRefreshListener(DepartmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// While a request is pending, only the spinner is stopped, so no second request is queued.
		if (null != fragment.call) {
			fragment.swipeRefresh.setRefreshing(false);
		} else {
			fragment.fetchDepartments(false);
			// Without a companyId nothing is sent, so the spinner is stopped here.
			if (null == fragment.call) {
				fragment.swipeRefresh.setRefreshing(false);
			}
		}
	}
}
