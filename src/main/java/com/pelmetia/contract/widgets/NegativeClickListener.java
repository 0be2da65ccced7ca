/*
 * Forwards a click to params.negativeListener.onCancel with the dialog and params.data, and does
 * nothing when no listener is set.
 */
package com.pelmetia.contract.widgets;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
	final ListAlertDialog dialog;

	NegativeClickListener(ListAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.params.negativeListener != null) {
			dialog.params.negativeListener.onCancel(dialog, dialog.params.data);
		}
	}
}
