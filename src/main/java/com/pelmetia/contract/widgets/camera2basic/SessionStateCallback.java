package com.pelmetia.contract.widgets.camera2basic;

import android.support.annotation.NonNull;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

class SessionStateCallback extends CameraCaptureSession.StateCallback {
    final CameraFragment owner;

    SessionStateCallback(CameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
        // The camera is already closed
        if (null == owner.cameraDevice) {
            return;
        }

        // When the session is ready, we start displaying the preview.
        owner.captureSession = cameraCaptureSession;
        try {
            // Auto focus should be continuous for camera preview.
            owner.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // Flash is automatically enabled when necessary.
            owner.setAutoFlash(owner.previewRequestBuilder);

            // Finally, we start displaying the camera preview.
            owner.previewRequest = owner.previewRequestBuilder.build();
            // Repeating results go to captureCallback on the background handler.
            owner.captureSession.setRepeatingRequest(owner.previewRequest,
                    owner.captureCallback, owner.backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            owner.showToast("Failed");
        }
    }

    @Override
    public void onConfigureFailed(
            @NonNull CameraCaptureSession cameraCaptureSession) {
        // No preview starts; the user only sees this toast.
        owner.showToast("Failed");
    }
}
