/*
 * Forwards a tap on the grid's camera cell to the fragment's openCamera, which checks the
 * selection limit first.
 */
package me.nereo.multi_image_selector;

import android.view.View;

/**
 * The camera cell opens the camera.
 */
class CameraClickListener implements View.OnClickListener {
    final MultiImageSelectorFragment fragment;

    CameraClickListener(MultiImageSelectorFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.openCamera();
    }
}
