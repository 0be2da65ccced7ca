/*
 * Requests the next contract page when a downward scroll reaches the last adapter item, and sends
 * the last contract's updateTime as the cursor.
 */
package app.contract.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class ContractListScrollListener extends RecyclerView.OnScrollListener {
    final ContractListFragment fragment;

    ContractListScrollListener(ContractListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Upward scrolls, a finished list, a missing adapter or an empty list never start a load.
        if (dy > 0 && !fragment.noMore && fragment.adapter != null && fragment.contracts.size() != 0) {
            int position = recyclerView.getLayoutManager().getChildCount() - 1;
            int count = recyclerView.getLayoutManager().getItemCount();
            // For example, with an item count of 21 the bottom counts as reached only when
            // findLastVisibleItemPosition returns 20.
            boolean isBottom = (count - 1) == ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            if (isBottom && count > position) {
                fragment.loadContracts(false, fragment.contracts.get(fragment.contracts.size() - 1).updateTime);
            }
        }
    }
}
