package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

/**
 * Pull-to-refresh handler for the enterprise list.
 */
class ManageListRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final EnterpriseManageListActivity activity;

    ManageListRefreshListener(EnterpriseManageListActivity enterprisemanagelistactivity) {
        activity = enterprisemanagelistactivity;
    }

    @Override
    public void onRefresh() {
        // A request is already running; just stop the refresh indicator
        if (activity.loadCall != null)
        {
            activity.refreshLayout.setRefreshing(false);
            return;
        } else
        {
            // With no request running, this only calls loadEnterprises(false); the
            // indicator is not stopped here.
            activity.loadEnterprises(false);
            return;
        }
    }
}
