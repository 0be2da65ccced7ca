/*
 * One-shot layout listener that arranges the certificate frame once its views have real sizes. It
 * shifts the identity card view right by the personal info view's width plus a gap. It then makes
 * the frame a square wide enough for both views.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class CertificateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PersonalCertificateActivity activity;
    final FrameLayout layout;

    CertificateLayoutListener(PersonalCertificateActivity activity, FrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Removed first, since both requestLayout calls below would fire this listener again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        int width = activity.personalInfoView.getWidth();
        int idWidth = activity.identityCardView.getWidth();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.identityCardView.getLayoutParams();
        // 12 px gap: with a personal info view 300 px wide, the identity view's left margin
        // becomes 312.
        params.leftMargin = width + 12;
        activity.identityCardView.requestLayout();

        params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        // Side of the square: 300 + 200 + 14 gives 514 for both width and height.
        width = width + idWidth + 14;
        params.width = width;
        params.height = width;
        layout.requestLayout();
    }
}
