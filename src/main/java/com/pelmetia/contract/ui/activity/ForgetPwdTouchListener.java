/*
 * Touch handler that hides the keyboard and moves focus to blankLayout of UserForgetPwdActivity,
 * so focus leaves any input that held it.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class ForgetPwdTouchListener implements View.OnTouchListener {

    final UserForgetPwdActivity activity;

    ForgetPwdTouchListener(UserForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        activity.hideInputMethodManager(view);
        activity.blankLayout.setFocusable(true);
        // Without touch-mode focusability, requestFocus would fail while the device is in touch
        // mode.
        activity.blankLayout.setFocusableInTouchMode(true);
        activity.blankLayout.requestFocus();
        activity.blankLayout.requestFocusFromTouch();
        // Returning true consumes the event.
        return true;
    }
}
