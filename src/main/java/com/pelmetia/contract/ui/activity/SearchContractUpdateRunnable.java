/*
 * Switches the contract search screen on the current text. Empty text brings back the history
 * list, hides the results and the empty hint, and drops the loaded contracts. Any text shows the
 * results list and starts a fresh search from cursor 0.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * Runnable that toggles between history list and search results.
 */
class SearchContractUpdateRunnable implements Runnable {

    final SearchContractActivity activity;

    SearchContractUpdateRunnable(SearchContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(activity.searchEditText.getText().toString())) {
            activity.searchMode = false;
            activity.historyAdapter.setItems(activity.historyList);
            activity.recyclerView.setVisibility(View.GONE);
            activity.noMessageLayout.setVisibility(View.GONE);
            activity.recordLayout.setVisibility(View.VISIBLE);
            // The clear-history control shows only when there is history to clear.
            activity.clearHistoryView.setVisibility(activity.historyList.size() != 0 ? View.VISIBLE : View.GONE);
            activity.contractList.clear();
            activity.contractListAdapter.resetLoadState();
        } else {
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.recordLayout.setVisibility(View.GONE);
            // searchMode is reset before searching, so scroll paging is allowed again until the
            // new first page brings fewer than 20 items.
            activity.searchMode = false;
            activity.contractListAdapter.resetLoadState();
            activity.searchContracts(false, activity.searchEditText.getText().toString(), 0);
        }
    }
}
