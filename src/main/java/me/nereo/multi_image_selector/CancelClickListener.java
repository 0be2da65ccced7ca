/*
 * Closes the selector activity on click and reports a canceled result with no data, so the caller
 * gets no selection back.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MultiImageSelectorActivity activity;
    CancelClickListener(MultiImageSelectorActivity ac) {
        activity = ac;
    }
    @Override
    public void onClick(View v) {
        // Cancel
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
