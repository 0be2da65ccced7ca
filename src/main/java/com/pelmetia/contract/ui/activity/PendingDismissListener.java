/*
 * When its dialog is dismissed, it cancels ChatActivity's in-flight template request, if one is
 * set, and clears the reference.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class PendingDismissListener implements DialogInterface.OnDismissListener {
	final ChatActivity activity;

	PendingDismissListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.templateCall != null) {
			activity.templateCall.cancel();
			activity.templateCall = null;
		}
	}
}
