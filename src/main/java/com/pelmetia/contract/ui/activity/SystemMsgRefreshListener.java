/*
 * Pull-to-refresh listener for SystemMsgActivity that stops the refresh spinner at once without
 * loading any messages.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class SystemMsgRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {

    final SystemMsgActivity activity;

    SystemMsgRefreshListener(SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
