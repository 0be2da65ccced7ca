/*
 * Pull-to-refresh for the seal list: while a request is in flight the spinner is stopped at once;
 * otherwise loadSeals(false) starts a reload.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class SealManageRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final SealManageListActivity activity;
    SealManageRefreshListener(SealManageListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onRefresh() {
        if (activity.call != null){
            activity.refreshLayout.setRefreshing(false);
        }else {
            activity.loadSeals(false);
        }
    }
}
