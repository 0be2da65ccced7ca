/*
 * Calls validateNumber when the licence number field loses focus, but only if its text is not
 * exactly 18 characters long; an 18-character entry is not checked here.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

class BusinessLicenseFocusListener implements View.OnFocusChangeListener {

    final EnterpriseCABusinessLicenseActivity activity;

    BusinessLicenseFocusListener(EnterpriseCABusinessLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && activity.businessNumEdit.getText().toString().length() != 18) {
            activity.validateNumber();
        }
    }
}
