/*
 * Swipe-to-refresh handler for UsignFriendActivity that stops the refresh spinner at once; a pull
 * reloads nothing.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class GroupRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final UsignFriendActivity activity;

    GroupRefreshListener(UsignFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.swipeRefreshLayout.setRefreshing(false);
    }
}
