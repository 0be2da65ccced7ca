/*
 * Keeps the character count of SettingFeedbackActivity's problem text current, updating it once
 * after every edit.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the problem text on SettingFeedbackActivity: tv_number shows how many characters it has.
 */
class FeedbackTextWatcher implements TextWatcher {

    final SettingFeedbackActivity activity;

    FeedbackTextWatcher(SettingFeedbackActivity activity) {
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
        // String.valueOf is needed because setText(int) would treat the number as a resource id.
        // length() counts UTF-16 units, so an emoji counts as 2.
        activity.tvNumber.setText(String.valueOf(s.length()));
    }
}
