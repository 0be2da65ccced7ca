/*
 * Posted by UsignGroupLoadCallback with a 150 ms delay to notify the group list adapter of changed
 * data again.
 */
package com.pelmetia.contract.ui.activity;

class RefreshAdapterRunnable implements Runnable {
	final UsignGroupLoadCallback parent;

	RefreshAdapterRunnable(UsignGroupLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.adapter.notifyDataSetChanged();
	}
}
