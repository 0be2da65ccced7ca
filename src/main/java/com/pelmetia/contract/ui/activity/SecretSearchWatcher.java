/*
 * Debounces searches on the secret-chat screen. Each edit cancels the pending runnable and reposts
 * it: after 800 ms when in search mode with text, at once otherwise. Typing "abc" quickly in
 * search mode therefore triggers one remote search, not three.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SecretSearchWatcher implements TextWatcher {

    final LaunchSecretChatActivity activity;

    SecretSearchWatcher(LaunchSecretChatActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void afterTextChanged(Editable s) {
        // Removing first keeps at most one pending run, so only the last edit in a burst takes
        // effect.
        activity.handler.removeCallbacks(activity.runnable);
        if (s.length() > 0 && activity.isSearch) {
            activity.handler.postDelayed(activity.runnable, 800L);
        } else {
            activity.handler.post(activity.runnable);
        }
    }
}
