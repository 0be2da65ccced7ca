package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the SMS code field (it has no clear icon) on UserForgetPwdActivity: the submit button is enabled once the form is filled.
 */
class ForgetCodeWatcher implements TextWatcher {

    final UserForgetPwdActivity activity;

    ForgetCodeWatcher(UserForgetPwdActivity activity) {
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
        activity.saveButton.setEnabled(activity.isInputComplete());
    }
}
