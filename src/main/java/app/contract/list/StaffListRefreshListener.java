/*
 * Pull-to-refresh for the staff list: while a staff request is still pending (staffCall set) it
 * only stops the spinner, otherwise it starts a new load.
 */
package app.contract.list;

import com.pelmetia.contract.widgets.swiperefresh.b.BSwipeRefreshLayout;

class StaffListRefreshListener implements BSwipeRefreshLayout.OnRefreshListener {
    final ColleagueFragment owner;

    StaffListRefreshListener(ColleagueFragment owner) {
        this.owner = owner;
    }

    public void onRefresh() {
        if (this.owner.staffCall != null) {
            this.owner.refreshLayout.setRefreshing(false);
        } else {
            this.owner.loadStaffList(false);
        }
    }
}
