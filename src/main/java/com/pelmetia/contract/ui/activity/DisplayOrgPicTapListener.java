/*
 * Closes the picture screen by sending a back press when the photo is tapped anywhere; the tap
 * coordinates are not used.
 */
package com.pelmetia.contract.ui.activity;

import android.view.View;

class DisplayOrgPicTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

    final DisplayOrgPicActivity activity;

    DisplayOrgPicTapListener(DisplayOrgPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        activity.onBackPressed();
    }
}
