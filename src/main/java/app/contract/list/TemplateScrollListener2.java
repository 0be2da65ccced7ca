/*
 * Loads the next template page once the user scrolls down to the last row of
 * TemplateListFragment2's list.
 */
package app.contract.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class TemplateScrollListener2 extends RecyclerView.OnScrollListener {

    final TemplateListFragment2 fragment;

    TemplateScrollListener2(TemplateListFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        if (dy > 0) {
            // Skipped once paging has ended, before the adapter exists, or while the list is
            // empty, since the page cursor comes from the last template.
            if (!fragment.noMore && fragment.adapter != null && fragment.templates.size() != 0) {
                int visibleItemCount = view.getLayoutManager().getChildCount();
                int totalItemCount = view.getLayoutManager().getItemCount();
                int lastVisibleItemPosition
                        = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();

                // Load the next page, starting after the last loaded template, once the end is reached
                if (totalItemCount - 1 == lastVisibleItemPosition && totalItemCount > visibleItemCount) {
                    // Example: 20 items, 8 on screen, last visible position 19 requests the page
                    // after the last template's regtime. A list that fits on one screen never
                    // pages, and repeated scroll events are dropped while a request is pending.
                    fragment.requestTemplates(false, fragment.templates.get(fragment.templates.size() - 1).regtime);
                }
            }
        }
    }
}
