/*
 * On any touch, hides the soft keyboard for the touched view and moves focus to llBlank by making
 * it focusable first.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class InfoTouchListener implements View.OnTouchListener {

    final PersonalCAInfoActivity activity;

    InfoTouchListener(PersonalCAInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideInputMethodManager(v);
        activity.llBlank.setFocusable(true);
        activity.llBlank.setFocusableInTouchMode(true);
        activity.llBlank.requestFocus();
        activity.llBlank.requestFocusFromTouch();
        // Returning true consumes the event, so the touched view gets no further touch handling.
        return true;
    }
}
