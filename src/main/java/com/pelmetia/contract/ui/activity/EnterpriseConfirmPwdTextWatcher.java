package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the password confirmation: the clear icon shows while there is text; the create button follows the form check.
 */
class EnterpriseConfirmPwdTextWatcher implements TextWatcher {
    final CreateEnterpriseActivity activity;

    EnterpriseConfirmPwdTextWatcher(CreateEnterpriseActivity activity) {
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
        activity.ivCorfimDel.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.btnCreat.setEnabled(activity.isInputComplete());
    }
}
