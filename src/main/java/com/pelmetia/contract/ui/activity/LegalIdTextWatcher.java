/*
 * Keeps the clear icon on EnterpriseCALegalInfoActivity's legal-person ID field in step with its
 * text.
 */
package com.pelmetia.contract.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The legal person's ID clear icon shows while there is text.
 */
class LegalIdTextWatcher implements TextWatcher {
    final EnterpriseCALegalInfoActivity activity;

    LegalIdTextWatcher(EnterpriseCALegalInfoActivity activity) {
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
        // The icon hides as INVISIBLE, not GONE, so it keeps its space and the row does not
        // reflow.
        activity.identityDeleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
