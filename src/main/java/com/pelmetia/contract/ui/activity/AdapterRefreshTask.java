/*
 * Runnable that, when run, makes the owning listener's activity adapter redraw its list after its
 * data changes.
 */
package com.pelmetia.contract.ui.activity;

class AdapterRefreshTask implements Runnable {
    final FriendSystemMessageListener owner;

    AdapterRefreshTask(FriendSystemMessageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.adapter.notifyDataSetChanged();
    }
}
