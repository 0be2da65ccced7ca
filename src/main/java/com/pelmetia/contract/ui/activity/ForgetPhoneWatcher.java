package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the phone field on UserForgetPwdActivity: the clear icon shows while there is text, and the submit button is
 * enabled once the form is filled.
 */
class ForgetPhoneWatcher implements TextWatcher {

    final UserForgetPwdActivity activity;

    ForgetPhoneWatcher(UserForgetPwdActivity activity) {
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
        activity.phoneDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.saveButton.setEnabled(activity.isInputComplete());
    }
}
