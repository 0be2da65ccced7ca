/*
 * Photo tap listener that treats any tap on the image as back, closing TouchImageViewActivity
 * whatever the tap coordinates.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

class TouchImageTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

    final TouchImageViewActivity activity;

    TouchImageTapListener(TouchImageViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.onBackPressed();
    }
}
