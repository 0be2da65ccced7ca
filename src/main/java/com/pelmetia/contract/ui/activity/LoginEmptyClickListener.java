/*
 * Click listener whose onClick does nothing; attaching it makes a view take taps without any
 * action.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

class LoginEmptyClickListener implements View.OnClickListener {
    final UserLoginActivity activity;

    LoginEmptyClickListener(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
