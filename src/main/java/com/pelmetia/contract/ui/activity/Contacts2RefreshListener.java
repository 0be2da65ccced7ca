/*
 * Pull-to-refresh on this screen only stops the spinner at once; nothing is reloaded, so the list
 * keeps its current contents.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class Contacts2RefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final Contacts2Activity activity;

    Contacts2RefreshListener(Contacts2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
    }
}
