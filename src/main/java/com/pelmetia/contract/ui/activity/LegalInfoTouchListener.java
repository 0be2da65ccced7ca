/*
 * On any touch, hides the soft keyboard and hands focus to the blank layout, drawing it away from
 * the form's input fields.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class LegalInfoTouchListener implements View.OnTouchListener {

    final EnterpriseCALegalInfoActivity activity;

    LegalInfoTouchListener(EnterpriseCALegalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideInputMethodManager(v);
        activity.blankLayout.setFocusable(true);
        activity.blankLayout.setFocusableInTouchMode(true);
        activity.blankLayout.requestFocus();
        activity.blankLayout.requestFocusFromTouch();
        // Returning true consumes the touch, so the view does no further handling.
        return true;
    }
}
