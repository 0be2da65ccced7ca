/*
 * Keeps the fragment's camera device field and open/close lock in step with the camera's state. On
 * open it stores the device and builds the preview session. On disconnect or error it closes the
 * device and clears the field, and an error also finishes the activity.
 */
package com.pelmetia.contract.widgets.camera2basic;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.hardware.camera2.CameraDevice;

class DeviceStateCallback extends CameraDevice.StateCallback {
    final CameraFragment owner;

    DeviceStateCallback(CameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened(@NonNull CameraDevice cameraDevice) {
        // This method is called when the camera is opened.  We start camera preview here.
        owner.cameraOpenCloseLock.release();
        // The device must be stored before the session is built, because the session's configured
        // callback returns early while the fragment's device field is null.
        owner.cameraDevice = cameraDevice;
        owner.createCameraPreviewSession();
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice cameraDevice) {
        owner.cameraOpenCloseLock.release();
        cameraDevice.close();
        owner.cameraDevice = null;
    }

    @Override
    public void onError(@NonNull CameraDevice cameraDevice, int error) {
        owner.cameraOpenCloseLock.release();
        cameraDevice.close();
        owner.cameraDevice = null;
        Activity activity = owner.getActivity();
        if (null != activity) {
            activity.finish();
        }
    }
}
