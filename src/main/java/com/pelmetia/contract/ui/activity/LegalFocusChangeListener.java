/*
 * Runs the legal-person form's input validation each time the watched field loses focus; gaining
 * focus does nothing.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

class LegalFocusChangeListener implements View.OnFocusChangeListener {

    final EnterpriseCALegalInfoActivity activity;

    LegalFocusChangeListener(EnterpriseCALegalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.validateInput();
        }
    }
}
