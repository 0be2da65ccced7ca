/*
 * Handles the reply to a friend-add request sent from AddFriendVerificationActivity. On success it
 * walks each per-friend result: targets that forbid being added get a snackbar, and every other
 * result pushes the friend request and shows a success toast. After that the screen is left. On
 * error the loading dialog is dropped and a failure snackbar is shown.
 */
package com.pelmetia.contract.ui.activity;

import android.widget.Toast;

import com.pelmetia.contract.R;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMValueCallBack;

import java.util.List;

import app.util.ToastUtils;

class AddFriendCallback implements TIMValueCallBack {

    final AddFriendVerificationActivity activity;

    AddFriendCallback(AddFriendVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // The raw callback hands over a plain Object, which is cast here to the list of per-friend
        // results.
        handleResults((List<TIMFriendResult>) data);
    }

    public void handleResults(List<TIMFriendResult> results) {
        for (TIMFriendResult result : results) {
            if(result.getStatus() == TIMFriendStatus.TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD) {
                ToastUtils.showSnackbar(activity.sendText, activity.getResources().getString(R.string.im_unallow_add_friend));
                continue;
            }
            activity.pushFriendRequest();
            Toast.makeText(activity, R.string.info_send_success, Toast.LENGTH_SHORT).show();
        }
        // This runs after the loop whatever the statuses were, so even an empty or all-forbidden
        // result list closes the screen.
        activity.onBackPressed();
        activity.dismissLoadingDialog();
    }

    @Override
    public void onError(int code, String msg) {
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbar(activity.sendText, activity.getResources().getString(R.string.add_fail));
    }
}
