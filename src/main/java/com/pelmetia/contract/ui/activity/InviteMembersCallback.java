package com.pelmetia.contract.ui.activity;

import android.content.Intent;

import app.util.SessionManager;
import app.util.ToastUtils;

import com.pelmetia.contract.http.model.UserInfo;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * After the invitation succeeds the invited users are added to the cached group, broadcast 2006
 * closes the contact picker, and this screen closes. On failure the SDK's text is shown.
 */
class InviteMembersCallback implements TIMValueCallBack<List<TIMGroupMemberResult>>, SessionManager.UserListCallback {

    final LaunchGroupChatActivity activity;

    InviteMembersCallback(LaunchGroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<TIMGroupMemberResult> results) {
        List<String> ids = new ArrayList<>(activity.selectedMap.keySet());
        SessionManager.getInstance().fetchGroupUsers(activity, activity.groupId, ids, this);
        activity.dismissLoadingDialog();
        Intent intent = new Intent("com.pelmetia.contract.global.message.callback");
        intent.putExtra("msg.action", 2006);
        activity.sendBroadcast(intent);
        activity.onBackPressed();
    }

    @Override
    public void onError(int code, String desc) {
        activity.dismissLoadingDialog();
        ToastUtils.showSnackbar(activity.tvTitle, desc);
    }

    @Override
    public void onUsersLoaded(List<UserInfo> users) {
    }
}
