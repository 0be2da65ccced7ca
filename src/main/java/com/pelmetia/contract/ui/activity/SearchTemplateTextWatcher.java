/*
 * Debounces template search input: each edit cancels the activity's queued runnable and posts it
 * again, so a burst of keystrokes runs one search 800 ms after the last. Clearing the field runs
 * it at once.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Debounces template search input.
 */
class SearchTemplateTextWatcher implements TextWatcher {
    final SearchTemplateActivity activity;

    SearchTemplateTextWatcher(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // removeCallbacks drops every queued post of this runnable, so at most one copy is ever
        // waiting.
        activity.handler.removeCallbacks(activity.runnable);
        if (s.length() > 0)
            activity.handler.postDelayed(activity.runnable, 800);
        else
            activity.handler.post(activity.runnable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
