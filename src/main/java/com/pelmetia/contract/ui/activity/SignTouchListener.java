/*
 * Routes touches on a view to the sign view's long-press handling, reporting the touch as consumed
 * only when a sign view exists and handles it.
 */
package com.pelmetia.contract.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class SignTouchListener implements View.OnTouchListener {
    final PDFContractSignActivity activity;

    SignTouchListener(PDFContractSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.signView != null && activity.signView.handleLongPressTouch(v, event);
    }
}
