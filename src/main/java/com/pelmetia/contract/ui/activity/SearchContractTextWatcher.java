/*
 * Debounces contract search input: each edit cancels the activity's pending search task and posts
 * it again, so a burst of keystrokes runs one search 800 ms after the last. Clearing the field
 * runs it at once.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Debounces contract search input.
 */
class SearchContractTextWatcher implements TextWatcher {
    final SearchContractActivity activity;

    SearchContractTextWatcher(SearchContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // removeCallbacks drops every queued post of this task, so at most one copy is ever
        // waiting.
        activity.handler.removeCallbacks(activity.pendingTask);
        if (s.length() > 0)
            activity.handler.postDelayed(activity.pendingTask, 800);
        else
            activity.handler.post(activity.pendingTask);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
