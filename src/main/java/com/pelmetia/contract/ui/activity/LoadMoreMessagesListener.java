/*
 * Pull-to-refresh in the chat loads older history, anchored at the message in the top row.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;
import com.tencent.TIMMessage;

class LoadMoreMessagesListener implements BSwipeRefreshLayout.OnRefreshListener {


    final ChatActivity chatActivity;

    LoadMoreMessagesListener(ChatActivity activity) {
        this.chatActivity = activity;
    }

    @Override
    public void onRefresh() {
        // 加载更多消息
        if (chatActivity.isLoadingMore || !chatActivity.hasMoreMessages) {
            // Refused while a load is running or once history is marked exhausted; the spinner
            // must be cleared here since no load will do it.
            chatActivity.swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Set before loading so another pull is refused until the flag is cleared.
        chatActivity.isLoadingMore = true;
        TIMMessage message = null;
        // Row 0 is the top of the list; with no rows, null is passed as the anchor.
        if (chatActivity.chatEntities.size() > 0) {
            message = chatActivity.chatEntities.get(0).getMessage();
        }

        chatActivity.loadHistoryMessages(message);
    }
}
