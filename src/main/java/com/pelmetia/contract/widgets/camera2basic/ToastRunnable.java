/*
 * Runnable that shows a short toast with the stored message on the stored activity when run.
 */
package com.pelmetia.contract.widgets.camera2basic;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a short toast.
 */
class ToastRunnable implements Runnable{
    final CameraFragment owner;
    final Activity activity;
    final String message;

    ToastRunnable(CameraFragment owner, Activity activity, String message) {
        this.owner = owner;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // The activity passed at construction is the toast's context; the owner fragment is not
        // consulted.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
