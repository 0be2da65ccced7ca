/*
 * Pull-to-refresh on the recipient list that only stops the spinner at once; no data is reloaded.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class RecipientRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final RecipientActivity activity;

    RecipientRefreshListener(RecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
    }
}
