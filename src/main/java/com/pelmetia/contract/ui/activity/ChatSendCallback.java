/*
 * Handles the IM SDK's result of sending a message from ChatActivity. On success in a one-to-one
 * chat with a known contact and a stored local user, the peer's account is saved as a recent
 * contact. On error, a snackbar is shown for a fixed set of codes that have message strings.
 * Either way, loadHistoryMessages is then called with a null argument.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;

import com.pelmetia.contract.R;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import app.account.UserInfoStore;
import app.util.SessionManager;
import app.util.ToastUtils;

/**
 * Completion callback for a chat send; both outcomes end by reloading the history.
 */
class ChatSendCallback implements TIMValueCallBack {
    final ChatActivity activity;
    ChatSendCallback(ChatActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSuccess(Object data) {
        // The SDK passes the sent message as an untyped Object, and the cast assumes it is a
        // TIMMessage.
        handleSendResult((TIMMessage) data);
    }

    public void handleSendResult(TIMMessage message) {
        if (activity.chatType == ChatActivity.CHAT_TYPE_C2C) {
            if (activity.contactInfo != null) {
                // Recents are only saved when local user info is stored; without it, the send
                // still succeeds but nothing is recorded.
                if (UserInfoStore.loadUserInfo(activity) != null) {
                    if (!TextUtils.isEmpty(activity.contactInfo.actorAccount)) {
                        // The session manager takes a list, so the single peer account is wrapped
                        // in a one-element list.
                        List<String> userNames = new ArrayList<String>();
                        userNames.add(activity.contactInfo.actorAccount);
                        SessionManager.getInstance().saveRecentContacts(activity, userNames);
                    }
                }
            }
        }
        activity.loadHistoryMessages(null);
    }

    @Override
    public void onError(int code, String desc) {
        // Only the five codes below show a message; any other code is silent but still reaches the
        // reload.
        switch (code) {
            case 6013:
                ToastUtils.showSnackbar(activity.soundTextView, activity.getResources().getString(R.string.imsdk_no_init));
                break;
            case 6014:
                ToastUtils.showSnackbar(activity.soundTextView, activity.getResources().getString(R.string.imsdk_no_login));
                break;
            case 6200:
                ToastUtils.showSnackbar(activity.soundTextView, activity.getResources().getString(R.string.imsdk_request_no_net));
                break;
            case 6201:
                ToastUtils.showSnackbar(activity.soundTextView, activity.getResources().getString(R.string.imsdk_respose_no_net));
                break;
            case 6208:
                ToastUtils.showSnackbar(activity.soundTextView, activity.getResources().getString(R.string.imsdk_kicked));
                break;
        }
        activity.loadHistoryMessages(null);
    }

}
