package com.pelmetia.contract.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * IME action listener for the "search enterprise contacts" edit field in SearchEnterpriseContactActivity.
 * Triggers a search on the keyboard search action.
 */
class SearchEnterpriseEditorActionListener implements TextView.OnEditorActionListener {

    final SearchEnterpriseContactActivity activity;

    SearchEnterpriseEditorActionListener(SearchEnterpriseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. The keyboard search passes true to searchContacts,
        // while the debounced runnable passes false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchText = activity.searchEdit.getText().toString();
            activity.hideInputMethodManager(v);
            activity.search(true, searchText);
            return true;
        }
        return false;
    }
}
