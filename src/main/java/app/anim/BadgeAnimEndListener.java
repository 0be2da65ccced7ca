/*
 * Removes the captured image view from the SealAnnotationView's preview once the animator it
 * listens to finishes; start and repeat events fall to the adapter's empty defaults.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

class BadgeAnimEndListener extends AnimatorListenerAdapter {
    final SealAnnotationView owner;
    final ImageView imageView;

    BadgeAnimEndListener(SealAnnotationView sealAnnotationView, ImageView view) {
        owner = sealAnnotationView;
        imageView = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.removePreview(imageView);
    }
}
