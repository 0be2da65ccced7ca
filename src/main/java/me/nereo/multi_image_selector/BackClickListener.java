/*
 * Sends a click to the preview activity's back handling, which returns the current selection as
 * its result.
 */
package me.nereo.multi_image_selector;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MultiImagePreviewActivity activity;
    BackClickListener(MultiImagePreviewActivity ac) {
        activity = ac;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
