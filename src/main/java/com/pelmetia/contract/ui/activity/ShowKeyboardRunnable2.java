/*
 * Opens the soft keyboard on SearchContactsActivity's search box with no flags, using the input
 * method service from the view's own context.
 */
package com.pelmetia.contract.ui.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable2 implements Runnable {
    final SearchContactsActivity activity;
    ShowKeyboardRunnable2(SearchContactsActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchEditText, 0);
    }
}
