/*
 * Collapses the saved-account list of UserLoginActivity when the account field gains focus.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

class AccountFocusListener implements View.OnFocusChangeListener {
    final UserLoginActivity activity;

    AccountFocusListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Only a focus gain while the list is open acts; losing focus or a closed list changes
        // nothing.
        if (focus && activity.recordExpanded) {
            activity.recordExpanded = false;
            activity.applyRecordExpanded(true);
        }
    }
}
