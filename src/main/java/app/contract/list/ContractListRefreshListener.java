/*
 * Handles pull-to-refresh on the contract list. While a list call is running, the spinner is
 * stopped at once because loadContracts would ignore the request. Otherwise the stats are marked
 * stale and refreshed, and the first page is reloaded with no dialog.
 */
package app.contract.list;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import app.account.AccountSession;

class ContractListRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final ContractListFragment fragment;

    ContractListRefreshListener(ContractListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.request != null) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            AccountSession.getInstance().releaseContractNewest();
            fragment.refreshStats();
            fragment.loadContracts(false, 0);
        }
    }
}
