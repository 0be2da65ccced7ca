/*
 * Text watcher for the chat input that keeps exactly one of two buttons visible: send while the
 * field has text, media-plus when it is empty.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher5 implements TextWatcher {
	final ChatActivity activity;

	SearchTextWatcher5(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// isEmpty treats both null and zero-length text as empty, so clearing the field brings the
		// media-plus button back.
		if (!TextUtils.isEmpty(s)) {
			activity.mediaPlusButton.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
		} else {
			activity.mediaPlusButton.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
