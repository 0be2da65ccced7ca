/*
 * Ends the pull-to-refresh gesture on MobileContactsActivity at once by clearing the refreshing
 * state, without reloading anything.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class MobileRefreshListener implements BSwipeRefreshLayout.OnRefreshListener{

    final MobileContactsActivity activity;

    MobileRefreshListener(MobileContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
    }
}
