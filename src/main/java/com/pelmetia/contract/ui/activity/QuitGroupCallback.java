package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import app.util.SessionManager;
import app.util.ToastUtils;

/**
 * After leaving the group its cache entry, conversation and messages go, and every group screen
 * closes.
 */
class QuitGroupCallback implements TIMCallBack {
    final GroupSettingActivity activity;

    QuitGroupCallback(GroupSettingActivity activity) {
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
        // the group's creator is not allowed to quit
        if (code == 10009) {
            ToastUtils.showSnackbar(activity.groupNameView, activity.getResources().getString(R.string.im_creator_can_not_quit));
        } else {
            ToastUtils.showSnackbar(activity.groupNameView, desc);
        }
    }
}
