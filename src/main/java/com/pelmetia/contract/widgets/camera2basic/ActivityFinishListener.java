/*
 * Click listener for dialog buttons that finishes the activity it was given.
 */
package com.pelmetia.contract.widgets.camera2basic;

import android.app.Activity;
import android.content.DialogInterface;

class ActivityFinishListener implements DialogInterface.OnClickListener {
    final CameraFragment.ErrorDialog parent;
    final Activity activity;

    ActivityFinishListener(CameraFragment.ErrorDialog parent, Activity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button this listener is set on closes the activity.
        activity.finish();
    }
}
