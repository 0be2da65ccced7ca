/*
 * Editor-action listener for the chat input that sends the current text and clears the field when
 * the keyboard's send action fires.
 */
package com.pelmetia.contract.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SendOnEditorActionListener implements TextView.OnEditorActionListener {
	final ChatActivity activity;

	SendOnEditorActionListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			String text = activity.msgInput.getText().toString();
			activity.sendText(text);
			activity.msgInput.setText("");
			handled = true;
		}
		// Returning false for other actions leaves them to default handling; empty text is still
		// passed to sendText.
		return handled;
	}
}
