/*
 * Restarts a template search from the keyboard search action. The shown results are dropped before
 * the query is checked, so an empty query still leaves an empty list.
 */
package com.pelmetia.contract.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelmetia.contract.R;

import app.util.ToastUtils;

/**
 * IME action listener for the template search EditText.
 * On IME_ACTION_SEARCH: hides the keyboard, clears the list, persists search history and fires requestTemplates.
 */
class SearchTemplateEditorActionListener implements TextView.OnEditorActionListener {

    final SearchTemplateActivity activity;

    SearchTemplateEditorActionListener(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.hideInputMethodManager(activity.searchEdit);
            // The reset comes first: clearing reachedEnd lets TemplateLoadMoreListener page again,
            // the list is emptied, the footer is hidden and the empty state is refreshed.
            activity.reachedEnd = false;
            activity.templates.clear();
            activity.templateAdapter.setShowFooter(false);
            activity.updateEmptyState();

            String query = activity.searchEdit.getText().toString();
            // The keyword is saved even when empty, because the emptiness check comes after it.
            activity.saveSearchKeyword(query);
            if (query != null && query.length() != 0) {
                activity.requestTemplates(query, 0L, true);
            } else {
                ToastUtils.showSnackbarResource(activity.searchEdit, R.string.please_input_search);
                // An empty query also stops the refresh spinner, since no request will end it.
                activity.swipeRefresh.setRefreshing(false);
            }
        }
        return false;
    }
}
