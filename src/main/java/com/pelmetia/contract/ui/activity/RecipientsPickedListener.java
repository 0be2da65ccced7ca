/*
 * Contract-menu callback that, for any id other than -1, stores the recipient list built by
 * ChatActivity in ChatStateStore under a fixed key and hides the send menu.
 */
package com.pelmetia.contract.ui.activity;

import java.util.ArrayList;

import app.popup.ContractMenuPopup;
import app.util.ChatStateStore;

class RecipientsPickedListener implements ContractMenuPopup.ContractMenuCallback {
	final ChatActivity activity;

	RecipientsPickedListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int id) {
		if (-1 != id) {
			ArrayList recipients = activity.buildContactsInfo();
			// An empty recipient list leaves both the store and the menu untouched.
			if (recipients.size() > 0) {
				ChatStateStore.getInstance(activity.getApplicationContext()).put("send.contract.recipients", recipients);
				activity.sendMenu.setVisible(false);
			}
		}
	}
}
