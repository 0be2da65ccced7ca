/*
 * Posted by UsignGroupLoadCallback with an 800 ms delay to notify the group list adapter of
 * changed data again.
 */
package com.pelmetia.contract.ui.activity;

class RefreshAdapterDelayedRunnable implements Runnable {
	final UsignGroupLoadCallback parent;

	RefreshAdapterDelayedRunnable(UsignGroupLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.adapter.notifyDataSetChanged();
	}
}
