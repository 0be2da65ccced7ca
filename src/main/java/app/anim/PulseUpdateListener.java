/*
 * Rescales the owner's preview view evenly on both axes on each animation frame.
 */
package app.anim;

import android.animation.ValueAnimator;

class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SealAnnotationView target;

    PulseUpdateListener(SealAnnotationView annotationView) {
        target = annotationView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Scale is 1.1 + 0.4v, so v = 0 gives 1.1 and v = 1 gives 1.5; the animated value must be
        // a Float or the cast fails.
        float f = 1.1f + (0.4f * ((Float) animator.getAnimatedValue()).floatValue());
        this.target.previewView.setScaleX(f);
        this.target.previewView.setScaleY(f);
    }
}
