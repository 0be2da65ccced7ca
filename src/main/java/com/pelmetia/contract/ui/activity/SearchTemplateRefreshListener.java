/*
 * Reloads templates for the current query on pull-to-refresh. While searchCall is non-null, it
 * only stops the spinner instead of starting a second request. An empty query shows a please-input
 * snackbar and stops the spinner. Otherwise it requests from cursor 0 with false as the last
 * argument.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.R;
import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

import app.util.ToastUtils;

/**
 * BSwipeRefreshLayout.OnRefreshListener: reloads the template list from page 1.
 */
class SearchTemplateRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {

    final SearchTemplateActivity activity;

    SearchTemplateRefreshListener(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.searchCall != null) {
            activity.swipeRefresh.setRefreshing(false);
        } else {
            String query = activity.searchEdit.getText().toString();
            if (query == null || query.length() == 0) {
                ToastUtils.showSnackbarResource(activity.searchEdit, R.string.please_input_search);
                activity.swipeRefresh.setRefreshing(false);
            } else {
                // reachedEnd is reset so paging works again after the reload from cursor 0.
                activity.reachedEnd = false;
                activity.requestTemplates(query, 0L, false);
            }
        }
    }
}
