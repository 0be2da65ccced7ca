/*
 * On any touch, hides the keyboard and moves focus to blankLayout so no input field keeps it;
 * returning true consumes the event.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class RegisterTouchListener implements View.OnTouchListener {
    final UserRegisterActivity activity;

    RegisterTouchListener(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideInputMethodManager(view);
        activity.blankLayout.setFocusable(true);
        activity.blankLayout.setFocusableInTouchMode(true);
        activity.blankLayout.requestFocus();
        activity.blankLayout.requestFocusFromTouch();
        return true;
    }
}
