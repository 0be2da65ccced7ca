/*
 * Refreshes the template search screen from the current search text. Empty text resets the results
 * and shows the search history. Other text hides the history and requests the first page of
 * results.
 */
package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;
import android.view.View;

class SearchRefreshTask implements Runnable {
    final SearchTemplateActivity activity;

    SearchRefreshTask(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String text = this.activity.searchEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            // Resetting reachedEnd and the list means the next search starts from a fresh first
            // page.
            this.activity.reachedEnd = false;
            this.activity.templates.clear();
            this.activity.templateAdapter.setShowFooter(false);
            this.activity.historyAdapter.setItems(this.activity.searchHistory);
            // The clear-history button shows only when the history is non-empty.
            this.activity.recyclerFrame.setVisibility(View.GONE);
            this.activity.recordLayout.setVisibility(View.VISIBLE);
            this.activity.clearText.setVisibility(this.activity.searchHistory.size() != 0 ? View.VISIBLE : View.GONE);
            this.activity.updateEmptyState();
            return;
        }
        this.activity.recordLayout.setVisibility(View.GONE);
        this.activity.recyclerFrame.setVisibility(View.VISIBLE);
        // Offset 0 makes TemplateListCallback replace the list instead of appending.
        this.activity.requestTemplates(text, 0, false);
    }
}
