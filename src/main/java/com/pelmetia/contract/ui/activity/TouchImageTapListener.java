package com.pelmetia.contract.ui.activity;

import android.view.View;

/**
 * Any tap on the photo closes the viewer, wherever it lands.
 */
class TouchImageTapListener implements uk.co.senab.photoview.e_2.e_3 {

    final TouchImageViewActivity activity;

    TouchImageTapListener(TouchImageViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(View view, float x, float y) {
        activity.onBackPressed();
    }
}
