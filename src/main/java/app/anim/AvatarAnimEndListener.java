/*
 * Detaches the captured preview image from its SealAnnotationView when an animation ends; every
 * other animator callback keeps the empty default from AnimatorListenerAdapter.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

class AvatarAnimEndListener extends AnimatorListenerAdapter {
    final SealAnnotationView owner;
    final ImageView imageView;

    AvatarAnimEndListener(SealAnnotationView sealAnnotationView, ImageView view) {
        owner = sealAnnotationView;
        imageView = view;
    }

    @Override
    public void onAnimationEnd(Animator aniAlpha) {
        this.owner.removePreview(this.imageView);
    }
}
