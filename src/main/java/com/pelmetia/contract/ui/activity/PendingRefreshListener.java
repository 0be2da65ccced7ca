/*
 * Swipe-to-refresh handler for the pending contract list: while the activity still holds a
 * request, the spinner is stopped and nothing new starts; otherwise contracts load again with
 * false and 0L.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class PendingRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final PendingContractListActivity activity;

    PendingRefreshListener(PendingContractListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.request != null) {
            activity.swipeRefresh.setRefreshing(false);
        } else {
            activity.loadContracts(false, 0L);
        }
    }
}
