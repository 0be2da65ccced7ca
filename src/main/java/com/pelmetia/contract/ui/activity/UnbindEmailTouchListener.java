/*
 * On any touch, hides the keyboard and moves focus to llBlank so no input field keeps it;
 * returning true consumes the event.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class UnbindEmailTouchListener implements View.OnTouchListener {
    final UserUnbindEmailActivity activity;

    UnbindEmailTouchListener(UserUnbindEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideInputMethodManager(view);
        activity.llBlank.setFocusable(true);
        activity.llBlank.setFocusableInTouchMode(true);
        activity.llBlank.requestFocus();
        activity.llBlank.requestFocusFromTouch();
        return true;
    }
}
