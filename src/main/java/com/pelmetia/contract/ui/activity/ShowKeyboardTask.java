/*
 * Opens the soft keyboard for the secret-chat search box etSearch, using the InputMethodManager
 * taken from that view's context.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {

    final LaunchSecretChatActivity activity;

    ShowKeyboardTask(LaunchSecretChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.etSearch
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag value 0 asks for a plain show with neither SHOW_IMPLICIT nor SHOW_FORCED.
        inputManager.showSoftInput(activity.etSearch, 0);
    }
}
