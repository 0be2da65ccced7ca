/*
 * Loads the next page when a downward scroll brings the last adapter position into view, using the
 * last contract's updateTime as the paging cursor.
 */
package app.contract.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class ContractScrollListener extends RecyclerView.OnScrollListener {
	final ContractFinishFragment fragment;

	ContractScrollListener(ContractFinishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		if (dy > 0 && !fragment.noMoreData && null != fragment.adapter) {
			final int want = fragment.contracts.size();
			// An empty list never pages here; the first page comes from loadContracts callers
			// elsewhere.
			if (0 == want) {
				return;
			}
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			// This is the count of attached child views minus one, not an adapter position.
			int lastVisibleItem = layoutManager.getChildCount() - 1;
			int totalItemCount = recyclerView.getLayoutManager().getItemCount();
			if (totalItemCount - 1 == ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()) {
				if (totalItemCount > lastVisibleItem) {
					// Repeated scroll events while a page is loading are dropped by loadContracts,
					// because call is still set.
					long time = fragment.contracts.get(fragment.contracts.size() - 1).updateTime;
					fragment.loadContracts(false, time);
				}
			}
		}
	}
}
