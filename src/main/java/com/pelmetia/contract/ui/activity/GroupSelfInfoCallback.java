/*
 * Sets the initial state of the message switch from this user's receive option for the group.
 */
package com.pelmetia.contract.ui.activity;

import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupSelfInfo;
import com.tencent.TIMValueCallBack;

/**
 * The message switch is on while this group's messages arrive without notification.
 */
class GroupSelfInfoCallback implements TIMValueCallBack<TIMGroupSelfInfo> {
    final GroupSettingActivity activity;

    GroupSelfInfoCallback(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TIMGroupSelfInfo selfInfo) {
        // Any option other than ReceiveNotNotify leaves the switch off. If a check-change listener
        // is already attached, this call fires it.
        activity.msgSwitch.setChecked(selfInfo.getRecvOpt() == TIMGroupReceiveMessageOpt.ReceiveNotNotify);
    }

    @Override
    public void onError(int code, String desc) {
    }
}
