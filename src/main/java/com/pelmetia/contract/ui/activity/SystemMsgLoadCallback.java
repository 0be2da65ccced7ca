/*
 * Receives a page of system messages for SystemMsgActivity from the messaging SDK. Each page is
 * appended raw to timMessages, whose last element SystemMsgScrollListener uses as the anchor for
 * the next page. Only usable messages are parsed into msgList, which is then re-sorted. The page
 * size decides whether more pages are expected, and finished is reset on both success and error so
 * that scrolling can trigger another load.
 */
package com.pelmetia.contract.ui.activity;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

class SystemMsgLoadCallback implements TIMValueCallBack {

    final SystemMsgActivity activity;

    SystemMsgLoadCallback(SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // The SDK delivers an untyped Object, which is cast to a message list without a check.
        List<TIMMessage> messages = (List<TIMMessage>) data;
        onMessagesLoaded(messages);
    }

    public void onMessagesLoaded(List<TIMMessage> messages) {
        if (messages == null) {
            messages = Collections.emptyList();
        }
        if (messages.size() <= 0) {
            activity.loadingFlag = true;
        }
        // Every message is added, including the null, empty and deleted ones skipped below, so the
        // paging anchor is always the last raw message.
        activity.timMessages.addAll(messages);
        for (int i = 0; i < messages.size(); i++) {
            TIMMessage message = messages.get(i);
            if (message == null) {
                continue;
            }
            // Messages with no elements, or marked as deleted, are not parsed.
            if (message.getElementCount() <= 0) {
                continue;
            }
            if (message.status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            activity.parseMessage(message);
        }

        // a page shorter than 20 means there is nothing older to load
        activity.loadingFlag = messages.size() < 20 ? true : false;
        Collections.sort(activity.msgList, activity.msgComparator);
        // Example: a page of 12 sets loadingFlag to true, which hides the footer and stops scroll
        // paging; a full page of 20 keeps both on.
        activity.adapter.setShowFooter(!activity.loadingFlag);
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.dismissLoadingDialog();
        activity.finished = false;
    }

    @Override
    public void onError(int i, String s) {
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.dismissLoadingDialog();
        activity.finished = false;
    }
}
