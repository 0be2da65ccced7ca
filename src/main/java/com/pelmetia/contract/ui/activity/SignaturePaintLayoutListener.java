/*
 * One-time layout listener for the signature screen. Once the container has its size, it sizes the
 * photo and paint views to it and inserts both into the container.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class SignaturePaintLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SignaturePaint2Activity activity;
    final RelativeLayout layout;

    SignaturePaintLayoutListener(SignaturePaint2Activity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onGlobalLayout() {
        // The listener removes itself first so this setup runs only on the first layout; the older
        // remove method is used below API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // The container's measured width and height become the aspect values, so both views match
        // the container exactly.
        this.activity.aspectX = this.layout.getWidth();
        this.activity.aspectY = this.layout.getHeight();
        this.activity.photoView.setSize(this.activity.aspectX, this.activity.aspectY);
        this.layout.addView(this.activity.photoView, 0);
        this.activity.paintView.initBuffer(this.activity.aspectX, this.activity.aspectY);
        // Each view is inserted at index 0, so paintView ends at index 0 and photoView at index 1,
        // both below any existing children.
        this.layout.addView(this.activity.paintView, 0);
    }
}
