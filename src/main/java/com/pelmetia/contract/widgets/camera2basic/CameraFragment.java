/*
 * Runs a Camera2 preview and still capture on the first camera that is not front-facing and has a
 * stream configuration map. onResume starts a background handler thread, then opens the camera at
 * once or leaves it to TextureListener. setUpCameraOutputs picks the JPEG and preview sizes,
 * configureTransform turns the preview to match the display, and createCameraPreviewSession builds
 * a session over the view's surface and the ImageReader's surface. runPrecaptureSequence and
 * captureStillPicture drive a capture, with state recording the step reached, and ImageSaver
 * writes one JPEG to file. A single-permit semaphore guards opening and closing, and onPause
 * closes the camera before stopping the thread.
 */
package com.pelmetia.contract.widgets.camera2basic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetia.contract.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Camera2 预览与拍照：后置摄像头预览显示在 TextureView 上，拍到的 JPEG 保存到 file。
 */
public class CameraFragment extends Fragment {
    /**
     * The only two states defined here. runPrecaptureSequence sets the waiting state and
     * unlockFocus sets preview again.
     */
    private static final int STATE_PREVIEW = 0;
    private static final int STATE_WAITING_PRECAPTURE = 2;

    /**
     * One permit. openCamera waits up to 2.5 s for it and releases it itself only when opening
     * throws CameraAccessException, otherwise it returns with the permit held. closeCamera blocks
     * until the permit is free.
     */
    final Semaphore cameraOpenCloseLock = new Semaphore(1);
    CameraDevice cameraDevice;
    int state = STATE_PREVIEW;
    Handler backgroundHandler;
    File file;
    CameraCaptureSession captureSession;
    CaptureRequest.Builder previewRequestBuilder;
    CaptureRequest previewRequest;
    /**
     * A single instance is shared by the precapture trigger, the focus cancel and the repeating
     * preview request.
     */
    final CameraCaptureSession.CaptureCallback captureCallback = new PreCaptureCallback(this);

    private HandlerThread backgroundThread;
    private TextureView textureView;
    private ImageReader imageReader;
    private String cameraId;
    private Size previewSize;
    private boolean flashSupported;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textureView = new TextureView(getActivity());
        return textureView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every capture writes to the same name in the app's external files directory, and
        // FileOutputStream truncates it, so each picture replaces the last.
        file = new File(getActivity().getExternalFilesDir(null), "pic.jpg");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The thread must exist before openCamera, because the ImageReader listener, the device
        // callback and the precapture and focus-cancel requests are all delivered through
        // backgroundHandler.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // If the surface is already available when the fragment resumes, no availability callback
        // will come, so the camera is opened directly.
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(new TextureListener(this));
        }
    }

    @Override
    public void onPause() {
        // The camera is closed first so that nothing still targets the thread when it stops.
        // quitSafely lets queued messages finish, and join waits for the thread before the handler
        // is cleared.
        closeCamera();
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        backgroundThread = null;
        backgroundHandler = null;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made in openCamera. Anything other than exactly one granted
        // result shows ErrorDialog.
        if (requestCode == 1) {
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ErrorDialog.newInstance(getString(R.string.permission_open_camera))
                        .show(getChildFragmentManager(), "dialog");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void showToast(String text) {
        Activity activity = getActivity();
        if (activity != null) {
            // Posted to the UI thread because callers may run on the background thread. A detached
            // fragment has no activity and shows nothing.
            activity.runOnUiThread(new ToastRunnable(this, activity, text));
        }
    }

    /**
     * Picks the first back camera: the largest JPEG size for stills, and for the preview the
     * largest output size that fits the view.
     */
    private void setUpCameraOutputs(int width, int height) {
        CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // A camera that reports no facing value is still accepted; only front-facing ones
                // are skipped.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }
                Size largest = null;
                // Areas are compared as long values so large sizes cannot overflow. For example,
                // 4032x3024 gives 12,192,768 pixels and wins over 3264x2448, which gives
                // 7,990,272.
                for (Size size : map.getOutputSizes(ImageFormat.JPEG)) {
                    if (largest == null || (long) size.getWidth() * size.getHeight()
                            > (long) largest.getWidth() * largest.getHeight()) {
                        largest = size;
                    }
                }
                // With maxImages at 2, at most two captured images can be held at once before they
                // are closed.
                imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(),
                        ImageFormat.JPEG, 2);
                imageReader.setOnImageAvailableListener(new ImageAvailableListener(this), backgroundHandler);

                Size[] choices = map.getOutputSizes(SurfaceTexture.class);
                // Starting from the first entry, a size that fits replaces the current pick if the
                // pick does not fit or has a smaller area; if nothing fits, the first entry stays.
                // For a 1080x1920 view the limits are 1920 by 1080, so 1920x1080 beats 1280x720
                // and 2560x1440 is rejected.
                previewSize = choices[0];
                for (Size size : choices) {
                    boolean fits = size.getWidth() <= Math.max(width, height)
                            && size.getHeight() <= Math.min(width, height);
                    boolean previewFits = previewSize.getWidth() <= Math.max(width, height)
                            && previewSize.getHeight() <= Math.min(width, height);
                    if (fits && (!previewFits || (long) size.getWidth() * size.getHeight()
                            > (long) previewSize.getWidth() * previewSize.getHeight())) {
                        previewSize = size;
                    }
                }
                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                flashSupported = available != null && available;
                // If no camera qualifies, cameraId keeps its previous value, which is null on a
                // first open, and openCamera stops at its null check.
                cameraId = id;
                return;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    void openCamera(int width, int height) {
        Activity activity = getActivity();
        // Without permission it either shows the rationale dialog or requests the permission with
        // code 1, then returns; the camera stays closed until openCamera runs again.
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                new ConfirmationDialog().show(getChildFragmentManager(), "dialog");
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
            return;
        }
        setUpCameraOutputs(width, height);
        if (cameraId == null) {
            return;
        }
        // Must follow setUpCameraOutputs, because the transform reads the previewSize it has just
        // chosen.
        configureTransform(width, height);
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The wait is capped at 2500 ms, and a timeout throws instead of opening without the
            // permit.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            manager.openCamera(cameraId, new DeviceStateCallback(this), backgroundHandler);
        } catch (CameraAccessException e) {
            cameraOpenCloseLock.release();
            e.printStackTrace();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }
    }

    private void closeCamera() {
        try {
            // Session, device and reader are closed in that order while the permit is held, and
            // each field is nulled so the next open starts fresh.
            cameraOpenCloseLock.acquire();
            if (null != captureSession) {
                captureSession.close();
                captureSession = null;
            }
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != imageReader) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraOpenCloseLock.release();
        }
    }

    void createCameraPreviewSession() {
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // Sizing the buffer to the chosen preview size makes the camera stream at that
            // resolution into the view.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface surface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);
            // Both the view surface and the JPEG reader surface are registered, because a request
            // can only target surfaces the session was created with. The preview request targets
            // only the view.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()),
                    new SessionStateCallback(this), null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            showToast("Failed");
        }
    }

    /**
     * Rotates the preview to match the display when it is turned sideways.
     */
    void configureTransform(int viewWidth, int viewHeight) {
        Activity activity = getActivity();
        if (null == textureView || null == previewSize || null == activity) {
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // The buffer rectangle uses the preview height as its width, matching the preview turned a
        // quarter turn.
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger ratio is used so the preview fills the view. For example, a 1920x1080
            // view with a 1280x720 preview gives max(1080/720, 1920/1280) = 1.5.
            float scale = Math.max((float) viewHeight / previewSize.getHeight(),
                    (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 is 1 and ROTATION_270 is 3, so this rotates by -90 or +90 degrees.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    void runPrecaptureSequence() {
        try {
            // The trigger goes on the shared builder, and state is set before the request is sent,
            // so it is already in place when results arrive.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            state = STATE_WAITING_PRECAPTURE;
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    void captureStillPicture() {
        try {
            if (null == getActivity() || null == cameraDevice) {
                return;
            }
            CaptureRequest.Builder captureBuilder =
                    cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            setAutoFlash(captureBuilder);
            // The repeating preview stops before the still is taken; unlockFocus is where
            // setRepeatingRequest starts it again.
            captureSession.stopRepeating();
            captureSession.capture(captureBuilder.build(), new SaveCaptureCallback(this), null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the focus lock and goes back to the repeating preview.
     */
    void unlockFocus() {
        try {
            // The cancel trigger is sent as a single capture before the repeating request resumes
            // with previewRequest.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            setAutoFlash(previewRequestBuilder);
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            state = STATE_PREVIEW;
            captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    void setAutoFlash(CaptureRequest.Builder requestBuilder) {
        // Without a flash unit the AE mode stays at whatever the request template set.
        if (flashSupported) {
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        }
    }

    /**
     * Writes one JPEG image to a file, then closes the image.
     */
    static class ImageSaver implements Runnable {
        private final Image image;
        private final File file;

        ImageSaver(Image image, File file) {
            this.image = image;
            this.file = file;
        }

        @Override
        public void run() {
            // A JPEG Image holds its data in one plane, so plane 0 carries the whole file.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(file);
                output.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The image is closed in finally even when the write fails, which frees its slot
                // in the reader.
                image.close();
                if (null != output) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Shows an error message; OK closes the activity.
     */
    public static class ErrorDialog extends DialogFragment {
        private static final String ARG_MESSAGE = "message";

        /**
         * The message is kept in the arguments so it survives the dialog being recreated.
         */
        static ErrorDialog newInstance(String message) {
            ErrorDialog dialog = new ErrorDialog();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, message);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Activity activity = getActivity();
            return new AlertDialog.Builder(activity)
                    .setMessage(getArguments().getString(ARG_MESSAGE))
                    .setPositiveButton(android.R.string.ok, new ActivityFinishListener(this, activity))
                    .create();
        }
    }

    /**
     * Explains the camera permission; OK asks for it, cancel closes the activity.
     */
    public static class ConfirmationDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The parent is the fragment that showed this dialog through its child fragment
            // manager, and it is passed to both button listeners.
            Fragment parent = getParentFragment();
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.permission_open_camera)
                    .setPositiveButton(android.R.string.ok, new PermissionRequestListener(this, parent))
                    .setNegativeButton(android.R.string.cancel, new FragmentFinishListener(this, parent))
                    .create();
        }
    }
}
