package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher for the search input on SearchEnterpriseContactActivity.
 * Cancels the pending search runnable and reschedules it 800ms later, or at once when the text is empty.
 */
class EnterpriseContactTextWatcher implements TextWatcher {

    final SearchEnterpriseContactActivity activity;

    EnterpriseContactTextWatcher(SearchEnterpriseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removing first keeps at most one pending search, so each keystroke restarts the 800 ms
        // wait.
        activity.handler.removeCallbacks(activity.runnable);
        if (s.length() > 0) {
            activity.handler.postDelayed(activity.runnable, 800L);
        } else {
            // Empty text runs on the next loop pass with no delay, so clearing takes effect at
            // once.
            activity.handler.post(activity.runnable);
        }
    }
}
