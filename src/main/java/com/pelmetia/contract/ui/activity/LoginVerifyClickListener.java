/*
 * Handles the back and login buttons of UserLoginVerifyActivity; login hides the keyboard and
 * submits the entered code.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

import com.pelmetia.contract.R;

class LoginVerifyClickListener implements View.OnClickListener {
    final UserLoginVerifyActivity activity;

    LoginVerifyClickListener(UserLoginVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            /* 返回 */
            case R.id.tv_back: {
                // Back uses the activity's normal back handling.
                activity.onBackPressed();
                break;
            }

            case R.id.btn_login: {
                // The keyboard is hidden before login starts through submitCode.
                activity.hideInputMethodManager(view);
                activity.submitCode();
                break;
            }
        }
    }
}
