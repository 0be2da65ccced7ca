/*
 * Dialog button listener that asks TIMGroupManager to quit the given group. QuitGroupCallback2
 * handles the outcome and reads this listener's activity and group fields.
 */
package com.pelmetia.contract.ui.activity;

import android.content.DialogInterface;

import com.pelmetia.contract.http.model.UsignGroup;
import com.tencent.TIMGroupManager;

class QuitGroupClickListener implements DialogInterface.OnClickListener {
	final UsignGroupActivity activity;
	final UsignGroup group;

	QuitGroupClickListener(UsignGroupActivity activity, UsignGroup group) {
		this.activity = activity;
		this.group = group;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs for any button, since which is not checked.
		TIMGroupManager.getInstance().quitGroup(group.getId(), new QuitGroupCallback2(this));
	}
}
