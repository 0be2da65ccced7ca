/*
 * Dialog button listener that holds a UsignGroupActivity reference; its onClick body is empty, so
 * a click runs no code here.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final UsignGroupActivity activity;

	CancelDialogClickListener(UsignGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
