/*
 * Applies the group message switch on GroupSettingActivity. It first writes the option to the
 * cached group, then asks the IM to change it. If the IM call fails, it restores the cache and the
 * switch. The same object is the switch listener and the IM callback, so the two share the last
 * toggle's state.
 */
package com.pelmetia.contract.ui.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelmetia.contract.http.model.GroupInfo;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;

import app.util.SessionManager;

/**
 * Switch on: the group's messages arrive without notification; off: with notification. The
 * option is set in the IM and in the cached group, which the notifier reads.
 */
class ReceiveMessageCheckListener implements CompoundButton.OnCheckedChangeListener, TIMCallBack {
    final GroupSettingActivity activity;
    /**
     * The switch and value from the most recent toggle, which onError uses to undo it.
     */
    private CompoundButton button;
    private boolean checked;

    ReceiveMessageCheckListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        button = buttonView;
        checked = isChecked;
        TIMGroupReceiveMessageOpt opt = isChecked ? TIMGroupReceiveMessageOpt.ReceiveNotNotify
                : TIMGroupReceiveMessageOpt.ReceiveAndNotify;
        // The cache is updated before the IM replies, so it already holds the new option while the
        // request is pending.
        GroupInfo group = SessionManager.getInstance().getGroups().get(activity.groupId);
        if (group != null) {
            group.setMessageOpt(opt);
        }
        TIMGroupManager.getInstance().modifyReceiveMessageOpt(activity.groupId, opt, this);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int code, String desc) {
        // Without a recorded toggle there is nothing to undo.
        if (button == null) {
            return;
        }
        // The undo uses the opposite of the requested state: a failed switch to on restores
        // ReceiveAndNotify.
        TIMGroupReceiveMessageOpt previous = checked ? TIMGroupReceiveMessageOpt.ReceiveAndNotify
                : TIMGroupReceiveMessageOpt.ReceiveNotNotify;
        GroupInfo group = SessionManager.getInstance().getGroups().get(activity.groupId);
        if (group != null) {
            group.setMessageOpt(previous);
        }
        // The listener is detached while the switch is reset, so the undo does not call
        // onCheckedChanged and send a second IM request.
        button.setOnCheckedChangeListener(null);
        button.setChecked(!checked);
        button.setOnCheckedChangeListener(this);
        Toast.makeText(button.getContext(), desc, Toast.LENGTH_SHORT).show();
    }
}
