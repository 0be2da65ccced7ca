package com.pelmetia.contract.ui.activity;

import android.text.TextUtils;

/**
 * Reacts to the current search text. Empty text shows the history, and any other text runs a
 * first-page search.
 */
class SearchRefreshTask implements Runnable {
    final SearchTemplateActivity activity;

    SearchRefreshTask(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String text = this.activity.searchEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            this.activity.reachedEnd = false;
            this.activity.templates.clear();
            this.activity.templateAdapter.setShowFooter(false);
            this.activity.historyAdapter.setItems(this.activity.searchHistory);
            // 8 is View.GONE and 0 is View.VISIBLE. The clear-history button shows only when the
            // history is non-empty.
            this.activity.recyclerFrame.setVisibility(8);
            this.activity.recordLayout.setVisibility(0);
            this.activity.clearText.setVisibility(this.activity.searchHistory.size() != 0 ? 0 : 8);
            this.activity.updateEmptyState();
            return;
        }
        this.activity.recordLayout.setVisibility(8);
        this.activity.recyclerFrame.setVisibility(0);
        // Offset 0 makes the callback replace the list instead of appending to it.
        this.activity.requestTemplates(text, 0, false);
    }
}
