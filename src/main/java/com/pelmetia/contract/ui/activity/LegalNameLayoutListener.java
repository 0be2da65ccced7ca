/*
 * Once the given view is laid out, copies its width and height onto the front card frame's layout
 * params and requests a layout. The listener removes itself first so it runs only once, using the
 * older call below API 16.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class LegalNameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EnterpriseCALegalInfoActivity activity;
    final View view;

    LegalNameLayoutListener(EnterpriseCALegalInfoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.frontCardLayout.getLayoutParams();
        params.width = view.getWidth();
        params.height = view.getHeight();
        activity.frontCardLayout.requestLayout();
    }
}
