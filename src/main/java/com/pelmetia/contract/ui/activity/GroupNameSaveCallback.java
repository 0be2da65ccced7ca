/*
 * Handles the result of renaming a group on GroupNameActivity.
 */
package com.pelmetia.contract.ui.activity;

import android.widget.Toast;

import com.pelmetia.contract.http.model.GroupInfo;
import com.tencent.TIMCallBack;

import app.util.SessionManager;

/**
 * After the rename succeeds the cached group takes the new name and the screen closes.
 */
class GroupNameSaveCallback implements TIMCallBack {
    final GroupNameActivity activity;

    GroupNameSaveCallback(GroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The new name is read from the edit field when success arrives and is trimmed, so " Team
        // " is cached as "Team".
        GroupInfo group = SessionManager.getInstance().getGroups().get(activity.groupId);
        if (group != null) {
            group.setName(activity.edtGroupName.getText().toString().trim());
        }
        // The screen closes even when the group is not cached.
        activity.onBackPressed();
    }

    @Override
    public void onError(int code, String desc) {
        // On error the screen stays open and the SDK's description is shown.
        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
    }
}
