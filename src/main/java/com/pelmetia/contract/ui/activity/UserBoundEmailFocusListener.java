/*
 * Focus listener that runs the activity's email validation when the view loses focus; gaining
 * focus does nothing.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

class UserBoundEmailFocusListener implements View.OnFocusChangeListener {

    final UserBoundEmail2Activity activity;

    UserBoundEmailFocusListener(UserBoundEmail2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            activity.validateEmail();
        }
    }
}
