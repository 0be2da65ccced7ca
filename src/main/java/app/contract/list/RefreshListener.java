/*
 * Pull-to-refresh handler for the recent list that just stops the spinner; no reload is started
 * from here.
 */
package app.contract.list;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class RefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final RecentConversationFragment owner;

    RefreshListener(RecentConversationFragment owner) {
        this.owner = owner;
    }

    public void onRefresh() {
        this.owner.refreshLayout.setRefreshing(false);
    }
}
