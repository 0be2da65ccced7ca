package com.pelmetia.contract.ui.activity;

import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import app.util.SessionManager;

/**
 * After the group is dissolved its cache entry, conversation and messages go, and every group
 * screen closes.
 */
class DissolveGroupCallback implements TIMCallBack {
    final GroupSettingActivity activity;

    DissolveGroupCallback(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        SessionManager.getInstance().getGroups().remove(activity.groupId);
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, activity.groupId);
        activity.exitAllActivities();
    }

    @Override
    public void onError(int code, String desc) {
        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
    }
}
