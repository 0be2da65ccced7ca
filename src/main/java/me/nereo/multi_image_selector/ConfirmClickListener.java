/*
 * Finishes the selector activity on click. It reports success only when the result list holds at
 * least one path; a null or empty list reports canceled.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final MultiImageSelectorActivity activity;
    ConfirmClickListener(MultiImageSelectorActivity ac) {
        activity = ac;
    }
    @Override
    public void onClick(View v) {
        activity.finishWithResult((activity.resultList != null && activity.resultList.size() > 0) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }
}
