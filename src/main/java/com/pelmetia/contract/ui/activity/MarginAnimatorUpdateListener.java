/*
 * Animates the saved-account list by setting, on each frame, the top margin of the layout behind
 * it.
 */
package com.pelmetia.contract.ui.activity;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class MarginAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final UserLoginActivity activity;
    final boolean expanding;
    final ViewGroup.MarginLayoutParams params;

    MarginAnimatorUpdateListener(UserLoginActivity activity, boolean expanding, ViewGroup.MarginLayoutParams params) {
        this.activity = activity;
        this.expanding = expanding;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs Float values. Expanding maps fraction f to recordHeight*f and collapsing
        // to recordHeight*(1-f), so a height of 300 at f 0.25 gives 75 when expanding and 225 when
        // collapsing.
        float fraction = (Float) animator.getAnimatedValue();
        if (expanding) {
            params.topMargin = Math.round(activity.recordHeight * fraction);
        } else {
            params.topMargin = Math.round(activity.recordHeight * (1 - fraction));
        }
        // requestLayout applies the new margin on the next layout pass.
        activity.behindLayout.requestLayout();
    }
}
