/*
 * Toggles the preview activity's full-screen flag on each tap on a photo. The tap coordinates
 * passed in are not used.
 */
package me.nereo.multi_image_selector;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

    final MultiImagePreviewActivity activity;

    PhotoTapListener(MultiImagePreviewActivity ac) {
        activity = ac;
    }

    @Override
    public void onPhotoTap(View view, float v, float v2) {
        activity.isFullScreen = !activity.isFullScreen;
    }

}
