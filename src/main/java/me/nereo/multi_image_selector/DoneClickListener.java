/*
 * Marks the preview as completed before going back, so the result that back returns carries
 * complete_select as true.
 */
package me.nereo.multi_image_selector;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final MultiImagePreviewActivity activity;
    DoneClickListener(MultiImagePreviewActivity ac) {
        activity = ac;
    }
    @Override
    public void onClick(View v) {
        activity.completeSelect = true;
        activity.onBackPressed();
    }
}
