/*
 * Ties the preview texture's lifecycle to the camera: the camera is opened once the surface
 * exists, and the preview transform is recomputed when the surface size changes.
 */
package com.pelmetia.contract.widgets.camera2basic;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class TextureListener implements TextureView.SurfaceTextureListener {
    final CameraFragment owner;

    TextureListener(CameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        owner.openCamera(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        owner.configureTransform(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true tells the TextureView it may release the surface texture itself once this
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {

    }
}
