/*
 * On the keyboard search action, it hides the keyboard and clears searchMode so paging can resume.
 * It adds the query to history and searches from cursor 0 with true as the first argument,
 * consuming the action. Other action ids return false.
 */
package com.pelmetia.contract.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Handler for the keyboard search action that starts a new contract search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchContractActivity activity;

    SearchEditorActionListener(SearchContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String query = activity.searchEditText.getText().toString();
            activity.hideInputMethodManager(v);
            activity.searchMode = false;
            activity.addHistory(query);
            activity.searchContracts(true, query, 0);
            return true;
        }
        return false;
    }
}
