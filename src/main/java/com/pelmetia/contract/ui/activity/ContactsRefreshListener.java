/*
 * Pull-to-refresh on the first contacts screen only clears the spinner; nothing is reloaded, so
 * the list keeps whatever it already shows.
 */
package com.pelmetia.contract.ui.activity;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class ContactsRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final Contacts1Activity contactsActivity;

    ContactsRefreshListener(Contacts1Activity activity) {
        this.contactsActivity = activity;
    }

    @Override
    public void onRefresh() {
        contactsActivity.refreshLayout.setRefreshing(false);
    }
}
