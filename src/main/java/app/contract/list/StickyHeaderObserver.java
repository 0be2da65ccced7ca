/*
 * Keeps the contract list's sticky headers in step with its data: on each full data change the
 * headers are invalidated so they are drawn again for the new rows. Item-range notifications are
 * not handled here.
 */
package app.contract.list;

import android.support.v7.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

class StickyHeaderObserver extends RecyclerView.AdapterDataObserver {
    final ContractListFragment fragment;
    final StickyRecyclerHeadersDecoration headerDecoration;

    StickyHeaderObserver(ContractListFragment fragment, StickyRecyclerHeadersDecoration headerDecoration) {
        this.fragment = fragment;
        this.headerDecoration = headerDecoration;
    }

    @Override
    public void onChanged() {
        headerDecoration.invalidateHeaders();
    }
}
