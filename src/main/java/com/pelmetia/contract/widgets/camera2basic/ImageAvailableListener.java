/*
 * Hands each new image from the reader to a saver task posted on the fragment's background
 * handler, along with the fragment's current file.
 */
package com.pelmetia.contract.widgets.camera2basic;

import android.media.ImageReader;

class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    final CameraFragment owner;

    ImageAvailableListener(CameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        owner.backgroundHandler.post(new CameraFragment.ImageSaver(reader.acquireNextImage(), owner.file));
    }
}
