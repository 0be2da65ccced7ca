package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the SMS code field (it has no clear icon) on UserRegisterActivity: the submit button is enabled once the form is filled.
 */
class RegisterCodeWatcher implements TextWatcher {

    final UserRegisterActivity activity;

    RegisterCodeWatcher(UserRegisterActivity activity) {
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
        activity.registButton.setEnabled(activity.isFormFilled());
    }
}
