/*
 * Receives the group member query result for ChatActivity: the first member's join time becomes
 * activity.pendingTime, and then the history messages are loaded. Success and error both close the
 * loading dialog. On error, only codes 6013 and 6014 show a snackbar.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import app.util.ToastUtils;

import java.util.List;

class GroupMemberCallback2 implements TIMValueCallBack {
    final ChatActivity activity;

    GroupMemberCallback2(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The untyped result is cast to a list of TIMGroupMemberInfo before it is handled.
        handleMembers((List<TIMGroupMemberInfo>) result);
    }

    public void handleMembers(List<TIMGroupMemberInfo> result) {

        // Only the first member's join time is used. A null or empty list skips
        // loadHistoryMessages and only closes the dialog.
        if (null != result && result.size() > 0) {
            // pendingTime is set before loadHistoryMessages so that the load sees the new value.
            activity.pendingTime = result.get(0).getJoinTime();

            activity.loadHistoryMessages(null);
        }

        activity.dismissLoadingDialog();
    }

    @Override
    public void onError(int code, String desc) {
        switch (code) {
            case 6013:
                ToastUtils.showSnackbar(activity.soundTextView,
                        activity.getResources().getString(R.string.imsdk_no_init));
                break;
            case 6014:
                ToastUtils.showSnackbar(activity.soundTextView,
                        activity.getResources().getString(R.string.imsdk_no_login));
                break;

            // Any other error code shows nothing and only closes the dialog.
            default:
                break;
        }

        activity.dismissLoadingDialog();
    }
}
