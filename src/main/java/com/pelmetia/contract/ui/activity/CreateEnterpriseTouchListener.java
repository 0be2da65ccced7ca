/*
 * Any touch on the view it is attached to hides the soft keyboard and moves focus to the blank
 * llBlank layout, so text fields lose focus.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class CreateEnterpriseTouchListener implements View.OnTouchListener {
    final CreateEnterpriseActivity activity;

    CreateEnterpriseTouchListener(CreateEnterpriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideInputMethodManager(v);
        activity.llBlank.setFocusable(true);
        activity.llBlank.setFocusableInTouchMode(true);
        activity.llBlank.requestFocus();
        activity.llBlank.requestFocusFromTouch();
        // Returning true consumes the touch, so the view's own click and scroll handling never
        // sees it.
        return true;
    }
}
