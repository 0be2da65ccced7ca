/*
 * Debounces the recipient search box by rescheduling the activity's loadTask on its handler after
 * every edit.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RecipientSearchWatcher implements TextWatcher {
    final RecipientActivity activity;

    RecipientSearchWatcher(RecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removing the pending task first means only the last edit in a burst runs loadTask. For
        // example, typing three letters within 800 ms triggers one run, 800 ms after the third.
        // Clearing the box runs the task at once.
        activity.handler.removeCallbacks(activity.loadTask);
        if (s.length() > 0) {
            activity.handler.postDelayed(activity.loadTask, 800);
        } else {
            activity.handler.post(activity.loadTask);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
