/*
 * Pages contract search results while the list scrolls down. When the last adapter item becomes
 * visible, it asks the search activity for the next page, using the updateTime of the last loaded
 * contract as the cursor.
 */
package com.pelmetia.contract.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for loading more contract search results.
 */
class ContractListScrollListener extends RecyclerView.OnScrollListener {

    final SearchContractActivity activity;

    ContractListScrollListener(SearchContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only downward scrolls count. Paging stops once searchMode is true, which
        // SearchContractListCallback sets when a page brings fewer than 20 items.
        if (dy > 0 && !activity.searchMode
                && activity.contractListAdapter != null
                && activity.contractList.size() != 0) {
            int lastVisible = recyclerView.getLayoutManager().getChildCount() - 1;
            int totalCount = recyclerView.getLayoutManager().getItemCount();
            // For example, with 30 items and 8 views attached, it fires when the last visible
            // position is 29, because 30 > 7.
            if (totalCount - 1 == ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                    && totalCount > lastVisible) {
                activity.searchContracts(false, activity.searchEditText.getText().toString(),
                        activity.contractList.get(activity.contractList.size() - 1).updateTime);
            }
        }
    }
}
