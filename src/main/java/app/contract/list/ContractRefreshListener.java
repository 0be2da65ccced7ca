/*
 * On pull-to-refresh, stops the spinner right away if a request is already running; otherwise it
 * reloads the first page silently, and the callback stops the spinner.
 */
package app.contract.list;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class ContractRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
	final ContractFinishFragment fragment;

	ContractRefreshListener(ContractFinishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		if (null != fragment.call) {
			fragment.swipeRefresh.setRefreshing(false);
		} else {
			// 刷新
			fragment.loadContracts(false, 0);
		}
	}
}
