/*
 * When run, tells the adapter held by the listener's activity that all its data changed, so every
 * visible row rebinds.
 */
package com.pelmetia.contract.ui.activity;

class AdapterRefreshRunnable implements Runnable {

    final FriendSystemMessageListener listener;

    AdapterRefreshRunnable(FriendSystemMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.adapter.notifyDataSetChanged();
    }
}
