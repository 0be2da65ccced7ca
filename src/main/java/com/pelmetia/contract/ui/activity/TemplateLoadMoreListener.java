/*
 * Loads the next page of templates while scrolling down. Once the last adapter item is visible, it
 * calls requestTemplates with the query, the regtime of the last loaded template as the cursor,
 * and false.
 */
package com.pelmetia.contract.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * onScrolled listener that loads the next page of templates when the last item is reached.
 */
class TemplateLoadMoreListener extends RecyclerView.OnScrollListener {

    final SearchTemplateActivity activity;

    TemplateLoadMoreListener(SearchTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Paging needs a downward scroll, reachedEnd false, an adapter, at least one template and
        // non-empty query text.
        if (dy > 0 && !activity.reachedEnd
                && activity.templateAdapter != null
                && activity.templates.size() != 0
                && activity.searchEdit.getText().toString().length() != 0) {
            int lastVisible = recyclerView.getLayoutManager().getChildCount();
            int totalCount = recyclerView.getLayoutManager().getItemCount();
            // For example, with 15 items and 6 attached views, it fires when the last visible
            // position is 14, because 15 > 6. When every item fits on screen, the child count
            // equals the item count and no request is made.
            if (totalCount - 1 == ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                    && totalCount > lastVisible) {
                activity.requestTemplates(activity.searchEdit.getText().toString(),
                        activity.templates.get(activity.templates.size() - 1).regtime,
                        false);
            }
        }
    }
}
