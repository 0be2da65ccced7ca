/*
 * Touch handler for the change-password screen that hides the keyboard and moves focus to the
 * blank layout.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class ChangePwdTouchListener implements View.OnTouchListener {
    final SettingChangePwdActivity activity;

    ChangePwdTouchListener(SettingChangePwdActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideInputMethodManager(v);
        // Making llBlank focusable in touch mode lets it take focus from the text field when
        // touched.
        this.activity.llBlank.setFocusable(true);
        this.activity.llBlank.setFocusableInTouchMode(true);
        this.activity.llBlank.requestFocus();
        this.activity.llBlank.requestFocusFromTouch();
        // Returning true consumes the touch event.
        return true;
    }
}
