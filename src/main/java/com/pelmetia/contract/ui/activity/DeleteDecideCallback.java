/*
 * IM SDK callback for deleting a decided friend entry, started by DeleteFriendClickListener. On
 * success it removes that entry from the activity's newFriends list, refreshes the empty state and
 * reloads local messages for the entry's identifier; the result list is not read and errors are
 * ignored.
 */
package com.pelmetia.contract.ui.activity;

import com.tencent.TIMFriendResult;
import com.tencent.TIMValueCallBack;

import java.util.List;

class DeleteDecideCallback implements TIMValueCallBack {
    final DeleteFriendClickListener deleteRequest;

    DeleteDecideCallback(DeleteFriendClickListener deleteRequest) {
        this.deleteRequest = deleteRequest;
    }

    @Override
    public void onSuccess(Object o) {
        onDeleteDecideResult((List<TIMFriendResult>)o);
    }

    @Override
    public void onError(int i, String s) {

    }
    public void onDeleteDecideResult(List<TIMFriendResult> timResults) {
        this.deleteRequest.activity.newFriends.remove(this.deleteRequest.friend);
        this.deleteRequest.activity.refreshEmptyState();
        this.deleteRequest.activity.loadLocalMessages(this.deleteRequest.friend.identifier);
    }
}
