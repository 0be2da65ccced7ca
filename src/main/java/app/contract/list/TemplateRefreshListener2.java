/*
 * Pull-to-refresh handler. If a fetch is already running it stops the spinner at once; otherwise
 * it reloads from the first page (regtime 0) without a loading dialog.
 */
package app.contract.list;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class TemplateRefreshListener2 implements BSwipeRefreshLayout.OnRefreshListener {

    final TemplateListFragment2 fragment;

    TemplateRefreshListener2(TemplateListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.request != null) {
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.requestTemplates(false, 0L);
        }
    }

}
