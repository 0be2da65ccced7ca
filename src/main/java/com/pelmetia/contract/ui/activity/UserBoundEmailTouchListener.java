/*
 * Touch handler for UserBoundEmail2Activity that hides the keyboard and gives focus to llBlank,
 * taking it off any input, and consumes the touch by returning true.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class UserBoundEmailTouchListener implements View.OnTouchListener {

    final UserBoundEmail2Activity activity;

    UserBoundEmailTouchListener(UserBoundEmail2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        activity.hideInputMethodManager(view);
        activity.llBlank.setFocusable(true);
        // Touch-mode focusability lets requestFocus succeed while the device is in touch mode.
        activity.llBlank.setFocusableInTouchMode(true);
        activity.llBlank.requestFocus();
        activity.llBlank.requestFocusFromTouch();
        return true;
    }
}
