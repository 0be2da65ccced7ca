/*
 * Tracks whether the saved-account expand or collapse animation is running by setting
 * recordVisible at its start and clearing it at its end.
 */
package com.pelmetia.contract.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LoginAnimatorListener extends AnimatorListenerAdapter {
    final UserLoginActivity activity;

    LoginAnimatorListener(UserLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // LoginClickListener ignores record taps while this flag is true, so a second animation
        // cannot start mid-run.
        activity.recordVisible = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.recordVisible = false;
    }
}
