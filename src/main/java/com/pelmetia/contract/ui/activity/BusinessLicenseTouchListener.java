/*
 * On any touch, hides the soft keyboard and moves focus onto the blank layout, which takes focus
 * away from whichever input field held it.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class BusinessLicenseTouchListener implements View.OnTouchListener {

    final EnterpriseCABusinessLicenseActivity activity;

    BusinessLicenseTouchListener(EnterpriseCABusinessLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideInputMethodManager(v);
        activity.blankLayout.setFocusable(true);
        activity.blankLayout.setFocusableInTouchMode(true);
        activity.blankLayout.requestFocus();
        activity.blankLayout.requestFocusFromTouch();
        // Returning true consumes the event, so the touched view does not handle it further.
        return true;
    }
}
