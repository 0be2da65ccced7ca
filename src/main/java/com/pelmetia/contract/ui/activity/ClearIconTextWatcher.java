/*
 * TextWatcher for GroupNameActivity; only afterTextChanged acts, once per edit.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The group name's clear icon shows while there is text.
 */
class ClearIconTextWatcher implements TextWatcher {
    final GroupNameActivity activity;

    ClearIconTextWatcher(GroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE keeps the icon's space when the name is empty, so the field's width stays the
        // same as the icon toggles.
        activity.ivDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
