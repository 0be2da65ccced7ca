/*
 * Pull-to-refresh handler for the new-friends screen that stops the spinner at once without
 * reloading any data.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class RefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final NewFriendActivity activity;

    RefreshListener(NewFriendActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
    }
}
