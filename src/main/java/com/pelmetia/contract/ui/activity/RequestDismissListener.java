/*
 * When its dialog is dismissed, it cancels ChatActivity's pending contract-info request, if one is
 * still set, and clears contractCall.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class RequestDismissListener implements DialogInterface.OnDismissListener {
	final ChatActivity activity;

	RequestDismissListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.contractCall != null) {
			activity.contractCall.cancel();
			activity.contractCall = null;
		}
	}
}
