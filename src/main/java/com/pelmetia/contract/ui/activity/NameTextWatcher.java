/*
 * Keeps the clear icon on PersonalCAInfoActivity's name field in step with its text.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The name's clear icon shows while there is text.
 */
class NameTextWatcher implements TextWatcher {
    final PersonalCAInfoActivity activity;

    NameTextWatcher(PersonalCAInfoActivity activity) {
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
        // The icon hides as INVISIBLE, not GONE, so it keeps its space and the layout does not
        // reflow.
        activity.ivNameDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
