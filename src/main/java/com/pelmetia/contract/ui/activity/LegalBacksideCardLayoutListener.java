/*
 * After the back-side card frame is laid out, sizes the frame's first child image to the frame's
 * width and to a height of 54/86 of that width.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

class LegalBacksideCardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EnterpriseCALegalInfoActivity activity;

    LegalBacksideCardLayoutListener(EnterpriseCALegalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so later layout passes do not resize the image again. The
        // older call covers versions before API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.backCardLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.backCardLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        int width = activity.backCardLayout.getWidth();
        ImageView imageView = (ImageView) activity.backCardLayout.getChildAt(0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        params.width = width;
        // The height is truncated to an int. Example: an 860-pixel frame gives a 540-pixel image,
        // and a 300-pixel frame gives 188.37, so 188.
        params.height = (int) (width * 54f / 86f);
        imageView.requestLayout();
    }
}
