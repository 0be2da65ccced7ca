/*
 * Touch handler for UserBoundPhone2Activity that hides the keyboard and moves focus to llBlank, so
 * no input keeps focus, and consumes the touch by returning true.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class UserBoundPhoneTouchListener implements View.OnTouchListener {

    final UserBoundPhone2Activity activity;

    UserBoundPhoneTouchListener(UserBoundPhone2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        activity.hideInputMethodManager(view);
        activity.llBlank.setFocusable(true);
        // Without this, requestFocus would fail while the device is in touch mode.
        activity.llBlank.setFocusableInTouchMode(true);
        activity.llBlank.requestFocus();
        activity.llBlank.requestFocusFromTouch();
        return true;
    }
}
