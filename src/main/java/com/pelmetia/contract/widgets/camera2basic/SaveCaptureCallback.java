/*
 * Reacts to the completed still capture by telling the user which file was saved and logging its
 * path. It then has the fragment unlock focus.
 */
package com.pelmetia.contract.widgets.camera2basic;

import android.support.annotation.NonNull;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

class SaveCaptureCallback extends CameraCaptureSession.CaptureCallback {
    final CameraFragment owner;

    SaveCaptureCallback(CameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                   @NonNull CaptureRequest request,
                                   @NonNull TotalCaptureResult result) {
        owner.showToast("Saved: " + owner.file);
        // The file must be non-null here, since toString is called on it directly.
        Log.d("Camera2BasicFragment", owner.file.toString());
        // This runs only after the still request completes, so focus is not unlocked while that
        // capture is still in progress.
        owner.unlockFocus();
    }
}
