/*
 * Starts the user search on AddNewFriendActivity from the keyboard's search key.
 */
package com.pelmetia.contract.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard search action on AddNewFriendActivity hides the keyboard and searches users.
 */
class PhoneSearchEditorListener implements TextView.OnEditorActionListener {

    final AddNewFriendActivity activity;

    PhoneSearchEditorListener(AddNewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyboard is hidden before the search starts, so results are not covered.
            activity.hideInputMethodManager(v);
            activity.searchUsers();
            // Returning true marks the action as handled.
            return true;
        }
        // Any other action returns false, so the default editor handling still runs.
        return false;
    }
}
