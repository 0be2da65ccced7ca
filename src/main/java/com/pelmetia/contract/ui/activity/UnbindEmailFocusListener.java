/*
 * Validates the email field through checkEmail whenever it loses focus; gaining focus does
 * nothing.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

class UnbindEmailFocusListener implements View.OnFocusChangeListener {
    final UserUnbindEmailActivity activity;

    UnbindEmailFocusListener(UserUnbindEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (!focus) {
            activity.checkEmail();
        }
    }
}
