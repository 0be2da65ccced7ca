/*
 * Once the given view has been laid out, copies its measured width and height onto the photo
 * frame's layout params, so the frame matches that view, then requests a new layout.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class BusinessLicenseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EnterpriseCABusinessLicenseActivity activity;
    final View view;

    BusinessLicenseLayoutListener(EnterpriseCABusinessLicenseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so it runs only once. The older removal call is used
        // below API 16, where the newer one does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.idcardFrontLayout.getLayoutParams();
        params.width = view.getWidth();
        params.height = view.getHeight();
        activity.idcardFrontLayout.requestLayout();
    }
}
