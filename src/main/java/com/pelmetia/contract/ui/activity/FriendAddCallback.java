/*
 * Runs after the IM friend call sent by PersonnalContactInfoActivity succeeds. It broadcasts
 * msg.action 1006 with the contact's identifier, deletes the C2C conversation with that contact
 * and calls notifyFriendDeleted. The per-friend results are not inspected, and errors are ignored,
 * so nothing happens on failure.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;

import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.util.List;

class FriendAddCallback implements TIMValueCallBack<List<TIMFriendResult>> {
    final PersonnalContactInfoActivity activity;

    FriendAddCallback(PersonnalContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<TIMFriendResult> timFriendResults) {
        handleFriendResults(timFriendResults);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        //NO OP
    }

    public void handleFriendResults(List<TIMFriendResult> resultList) {
        Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
        intent.putExtra("msg.action", 1006);
        intent.putExtra("msg.param", activity.userIdentifier);
        activity.sendBroadcast(intent);

        //删除对方的im会话
        TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, activity.userIdentifier);

        //通知对方已被删除
        activity.notifyFriendDeleted();
    }
}
