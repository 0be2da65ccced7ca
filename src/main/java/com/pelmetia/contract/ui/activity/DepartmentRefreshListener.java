/*
 * Pull-to-refresh on the department member list starts a member load unless one is already
 * running.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class DepartmentRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final DepartmentMemberActivity activity;

    DepartmentRefreshListener(DepartmentMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A non-null call marks a request in flight; only the spinner is stopped, so no second
        // request starts.
        if (activity.call != null) {
            activity.swipeRefreshLayout.setRefreshing(false);
        } else {
            activity.loadMembers(false);
        }
    }
}
