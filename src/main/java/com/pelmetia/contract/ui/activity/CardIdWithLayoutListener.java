/*
 * One-shot layout listener that sets the activity's front-card layout to the measured width and
 * height of the given view, once that view has real dimensions.
 */
package com.pelmetia.contract.ui.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class CardIdWithLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PersonalCACardIDWithActivity activity;
    final View view;

    CardIdWithLayoutListener(PersonalCACardIDWithActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Unregisters before resizing, so the requestLayout below does not trigger this listener
        // again on the next layout pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        int height = view.getHeight();
        int width = view.getWidth();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.frontCardLayout.getLayoutParams();
        params.width = width;
        params.height = height;

        activity.frontCardLayout.requestLayout();
    }
}
