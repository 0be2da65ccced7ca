/*
 * Forwards a click to params.positiveListener.onClick with the dialog and params.data, and does
 * nothing when no listener is set.
 */
package com.pelmetia.contract.widgets;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final ListAlertDialog dialog;

	PositiveClickListener(ListAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.params.positiveListener != null) {
			dialog.params.positiveListener.onClick(dialog, dialog.params.data);
		}
	}
}
