/*
 * Pull-to-refresh listener for the sign record list that starts a reload unless one is already in
 * flight.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class SignRecordRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final SignRecordActivity activity;

    SignRecordRefreshListener(SignRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A pending call means a load is running, so the spinner is stopped and no second request
        // starts.
        if (this.activity.call != null) {
            this.activity.refreshLayout.setRefreshing(false);
        } else {
            this.activity.loadSignRecords(false);
        }
    }
}
