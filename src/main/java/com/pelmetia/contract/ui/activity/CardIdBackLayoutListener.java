/*
 * One-shot layout listener that sizes the activity's back-card layout to the measured width and
 * height of the given view, once that view has been laid out.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class CardIdBackLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PersonalCACardIDActivity activity;
    final View view;

    CardIdBackLayoutListener(PersonalCACardIDActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Unregisters first so the resize happens once; the requestLayout below starts another
        // layout pass that would otherwise call this again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        int width = view.getWidth();
        int height = view.getHeight();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.backCardLayout.getLayoutParams();
        params.width = width;
        params.height = height;

        activity.backCardLayout.requestLayout();
    }
}
