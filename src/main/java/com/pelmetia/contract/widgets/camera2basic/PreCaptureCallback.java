/*
 * Drives the still-capture sequence from capture results. The fragment's shared state field
 * selects a step, and each result is checked against autofocus and auto-exposure state. The state
 * moves forward until a still picture is taken. States 1, 2 and 3 wait for focus lock, the start
 * of precapture and the end of precapture. State 4 marks the capture as issued, and in any other
 * state results are ignored.
 */
package com.pelmetia.contract.widgets.camera2basic;

import android.support.annotation.NonNull;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

class PreCaptureCallback extends CameraCaptureSession.CaptureCallback {
    final CameraFragment owner;

    PreCaptureCallback(CameraFragment owner) {
        this.owner = owner;
    }

    private void processResult(CaptureResult result) {
        switch (owner.state) {
            // waiting for the focus to lock
            case 1: {
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                // When no autofocus state is reported, there is nothing to wait for, so the still
                // is taken at once.
                if (afState == null) {
                    // State becomes 4 before captureStillPicture, so later results fall through
                    // the switch and cannot trigger a second capture.
                    owner.state = 4;
                    owner.captureStillPicture();
                } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                        CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                    // CONTROL_AE_STATE can be null on some devices
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // For example, focus locked and exposure converged sets state 4 and captures.
                    // Focus locked with exposure still searching runs the precapture sequence
                    // first.
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        owner.state = 4;
                        owner.captureStillPicture();
                    } else {
                        owner.runPrecaptureSequence();
                    }
                }
                break;
            }
            // waiting for the precapture sequence to start
            case 2: {
                // CONTROL_AE_STATE can be null on some devices
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // Flash required also counts as a started precapture, so the wait moves on to
                // state 3.
                if (aeState == null ||
                        aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                        aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED) {
                    owner.state = 3;
                }
                break;
            }
            // waiting for the precapture sequence to finish
            case 3: {
                // CONTROL_AE_STATE can be null on some devices
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                // Any exposure state other than PRECAPTURE, or no state at all, ends the wait and
                // takes the picture.
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    owner.state = 4;
                    owner.captureStillPicture();
                }
                break;
            }
        }
    }

    @Override
    public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                                    @NonNull CaptureRequest request,
                                    @NonNull CaptureResult partialResult) {
        // Partial results go through the same checks as complete ones, so a step can advance on
        // whichever result arrives first.
        processResult(partialResult);
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                   @NonNull CaptureRequest request,
                                   @NonNull TotalCaptureResult result) {
        processResult(result);
    }
}
