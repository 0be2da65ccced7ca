/*
 * Runnable that asks the input method service to show the soft keyboard for
 * LaunchGroupChatActivity's search field.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for etSearch.
 */
class FocusSearchRunnable implements Runnable {

    final LaunchGroupChatActivity activity;

    FocusSearchRunnable(LaunchGroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.etSearch
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 asks for neither SHOW_IMPLICIT nor SHOW_FORCED.
        inputManager.showSoftInput(activity.etSearch, 0);
    }
}
