/*
 * Handles pull-to-refresh on the template list. While a load is running the spinner is stopped at
 * once; otherwise the first page is reloaded with no dialog, and TemplateListCallback stops the
 * spinner when the reply arrives.
 */
package app.contract.list;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class TemplateRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final TemplateListFragment fragment;

    TemplateRefreshListener(TemplateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.request != null) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.loadTemplates(false, 0);
        }
    }
}
