package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for the feedback screen that hides the keyboard and moves focus to the blank
 * layout.
 */
class FeedbackTouchListener implements View.OnTouchListener {
    final SettingFeedbackActivity activity;

    FeedbackTouchListener(SettingFeedbackActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideInputMethodManager(v);
        // Making llBlank focusable in touch mode lets it take focus from the text field.
        this.activity.llBlank.setFocusable(true);
        this.activity.llBlank.setFocusableInTouchMode(true);
        this.activity.llBlank.requestFocus();
        this.activity.llBlank.requestFocusFromTouch();
        // Returning true consumes the touch event.
        return true;
    }
}
