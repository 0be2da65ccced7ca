/*
 * Waits for the first layout pass of the sign activity's PDF view, then hands the view's on-screen
 * bounds to initSignView. The listener removes itself first so it runs once, and the API check
 * picks the removal method the device offers.
 */
package com.pelmetia.contract.ui.activity;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;

class SignLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PDFContractSignActivity activity;

    SignLayoutListener(PDFContractSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.pdfView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.pdfView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        int[] location = new int[2];
        activity.pdfView.getLocationOnScreen(location);
        // Bounds run from the screen location to location plus size; a view at (0, 120) sized 1080
        // by 1600 gives Rect(0, 120, 1080, 1720).
        Rect rect = new Rect(location[0], location[1],
                location[0] + activity.pdfView.getWidth(),
                location[1] + activity.pdfView.getHeight());
        activity.initSignView(rect);
    }
}
