/*
 * Reacts to an IM message send from PersonnalContactInfoActivity. Success opens ChatActivity as a
 * C2C chat with the contact's identifier and then backs out of the contact screen. Errors show a
 * snackbar on phoneText, but only for a fixed set of IM SDK codes.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Intent;

import com.pelmetia.contract.R;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import app.util.ToastUtils;

class OpenChatCallback2 implements TIMValueCallBack<TIMMessage> {
    final PersonnalContactInfoActivity activity;

    OpenChatCallback2(PersonnalContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TIMMessage timMessage) {
        openChat(timMessage);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // Only codes 6013, 6014, 6200, 6201 and 6208 get a message, each with its own string; any
        // other code is dropped without feedback.
        switch (errCode) {
            case 6013:
                ToastUtils.showSnackbar(activity.phoneText, activity.getResources().getString(R.string.imsdk_no_init));
                break;
            case 6014:
                ToastUtils.showSnackbar(activity.phoneText, activity.getResources().getString(R.string.imsdk_no_login));
                break;
            case 6200:
                ToastUtils.showSnackbar(activity.phoneText, activity.getResources().getString(R.string.imsdk_request_no_net));
                break;
            case 6201:
                ToastUtils.showSnackbar(activity.phoneText, activity.getResources().getString(R.string.imsdk_respose_no_net));
                break;
            case 6208:
                ToastUtils.showSnackbar(activity.phoneText, activity.getResources().getString(R.string.imsdk_kicked));
                break;

            default:
                break;
        }
    }

    public void openChat(TIMMessage lastmsg) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("chatType", ChatActivity.CHAT_TYPE_C2C);
        intent.putExtra("userName", activity.userIdentifier);
        // The chat is launched first, then onBackPressed leaves the contact screen. With the
        // default back behaviour, which finishes the activity, this replaces the contact screen
        // rather than keeping it under the chat.
        activity.startActivity(intent);
        activity.onBackPressed();
    }
}
