/*
 * Scroll listener that loads the next page of system messages when the user scrolls down to the
 * last item. It is guarded so that only one load runs at a time and none runs once loadingFlag
 * marks the end.
 */
package com.pelmetia.contract.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tencent.TIMMessage;

class SystemMsgScrollListener extends RecyclerView.OnScrollListener {

    final SystemMsgActivity activity;

    SystemMsgScrollListener(SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recy, int dx, int dy) {
        super.onScrolled(recy, dx, dy);
        // A load needs a downward scroll, more pages expected, an adapter, a non-empty list and no
        // load already in flight.
        if (dy > 0 && !activity.loadingFlag && activity.adapter != null && activity.msgList.size() != 0 && !activity.finished) {
            int visibleItemCount = recy.getLayoutManager().getChildCount() - 1;
            int totalItemCount = recy.getLayoutManager().getItemCount();
            // Holds the result of findLastVisibleItemPosition, and the cast needs a
            // LinearLayoutManager. Example: 25 items and 8 children give 7 and 24; 24 == 25 - 1
            // and 25 > 7, so a load starts.
            int firstVisibleItem = ((LinearLayoutManager) recy.getLayoutManager()).findLastVisibleItemPosition();
            // reached the end of the list: load older messages
            if ((totalItemCount - 1 == firstVisibleItem) && totalItemCount > visibleItemCount) {
                // Set before loading so that later scroll events skip loading until
                // SystemMsgLoadCallback resets it.
                activity.finished = true;

                // The last loaded raw message anchors the request, or null when nothing has been
                // loaded yet.
                TIMMessage lastMsg = activity.timMessages.size() <= 0 ? null : activity.timMessages.get(activity.timMessages.size() - 1);
                activity.loadMessages(false, lastMsg);
            }
        }
    }
}
