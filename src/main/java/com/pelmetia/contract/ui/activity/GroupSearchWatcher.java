package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit cancels the pending run; in search mode the run waits 800 ms after the last keystroke,
 * otherwise it runs at once.
 */
class GroupSearchWatcher implements TextWatcher {

    final LaunchGroupChatActivity activity;

    GroupSearchWatcher(LaunchGroupChatActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        activity.handler.removeCallbacks(activity.delayedRunnable);
        if (s.length() > 0 && activity.isSearch) {
            activity.handler.postDelayed(activity.delayedRunnable, 800L);
        } else {
            activity.handler.post(activity.delayedRunnable);
        }
    }
}
