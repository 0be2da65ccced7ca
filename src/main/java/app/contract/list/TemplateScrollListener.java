/*
 * Requests the next template page when a downward scroll reaches the last adapter item, and sends
 * the last template's regtime as the cursor.
 */
package app.contract.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class TemplateScrollListener extends RecyclerView.OnScrollListener {
    final TemplateListFragment fragment;

    TemplateScrollListener(TemplateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy > 0 && !fragment.noMore && fragment.adapter != null && fragment.templates.size() != 0) {
            int position = recyclerView.getLayoutManager().getChildCount();
            int count = recyclerView.getLayoutManager().getItemCount();
            // Here position is the full child count, so the item count must exceed the number of
            // attached children. A list whose items are all attached, such as 5 items with 5
            // children, never pages.
            if (count - 1 == ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() && count > position) {
                fragment.loadTemplates(false, fragment.templates.get(fragment.templates.size() - 1).regtime);
            }
        }
    }
}
