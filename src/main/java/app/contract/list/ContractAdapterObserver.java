/*
 * Rebuilds the sticky header decoration's cached headers each time the contract adapter reports a
 * full data change, so the headers match the current list.
 */
package app.contract.list;

import android.support.v7.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

class ContractAdapterObserver extends RecyclerView.AdapterDataObserver {
	final ContractFinishFragment fragment;
	final StickyRecyclerHeadersDecoration decoration;

	ContractAdapterObserver(ContractFinishFragment fragment, StickyRecyclerHeadersDecoration decoration) {
		this.fragment = fragment;
		this.decoration = decoration;
	}

	@Override
	public void onChanged() {
		decoration.invalidateHeaders();
	}
}
