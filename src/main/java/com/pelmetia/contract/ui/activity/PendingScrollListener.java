package com.pelmetia.contract.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelmetia.contract.http.model.ContractMgrInfo;

/**
 * Loads the next page when the list is scrolled down to its last item. It stops once otherMode
 * is set.
 */
class PendingScrollListener extends RecyclerView.OnScrollListener {

    final PendingContractListActivity activity;

    PendingScrollListener(PendingContractListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward or sideways scrolls never page. otherMode means the last response was a short
        // page, so there is nothing more to fetch.
        if (dy <= 0 || activity.otherMode) {
            return;
        }
        if (activity.contractAdapter == null || activity.contracts.size() == 0) {
            return;
        }
        int lastItemPosition = recyclerView.getLayoutManager().getChildCount() - 1;
        int itemCount = recyclerView.getLayoutManager().getItemCount();
        // The cast requires a LinearLayoutManager. Any other layout manager throws
        // ClassCastException here.
        int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // 判断是否滑动到最后一个item
        if (lastVisibleItem == (itemCount - 1) && itemCount > lastItemPosition) {
            // The updateTime of the last loaded contract is the cursor for the next page.
            ContractMgrInfo info = activity.contracts.get(activity.contracts.size() - 1);
            activity.loadContracts(false, info.updateTime);
        }
    }
}
