/*
 * Drives one legacy android.hardware.Camera device: opening by facing, preview with display
 * orientation, focus and metering areas, flash, zoom, size setup and still capture, with results
 * sent through a CameraCallback. Opening and capturing run as tasks on a private HandlerThread,
 * while callers hold the shared lock monitor; openCamera blocks on that monitor until the open
 * task has run. The camera, lock, listener and audio manager are package-visible so CameraOpenTask
 * and CaptureTask can use them. startPreview and capture need a prior openCamera; close releases
 * the camera and stops the thread, and the next openCamera starts a fresh one.
 */
package com.lormetia.frontback.capture.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.lormetia.frontback.capture.hierarchy.ImageSize;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Camera1Controller implements Camera.PreviewCallback, CameraCompat {

    /**
     * Monitor shared with CameraOpenTask and CaptureTask: openCamera waits on it, the open task
     * notifies it, and both tasks synchronize on it while touching the camera.
     */
    final Object lock = new Object();
    final CameraCallback listener;
    final AudioManager audioManager;
    /**
     * Null until the open task succeeds and again after close; every parameter read goes through
     * getCameraParameters, which returns null in that state.
     */
    Camera camera;

    private final WindowManager windowManager;
    private final Handler mainHandler;

    /**
     * Last requested flash state, stored even when no camera is open; isFlashEnabled reports this
     * value, not the hardware mode.
     */
    private boolean flashEnabled;
    /**
     * Index chosen by findCameraId; the orientation helpers query CameraInfo for it on each call.
     */
    private int cameraId;
    /**
     * Set only by configureSizes, and only when parameters could be read; null before that.
     */
    private ImageSize pictureSize;

    /**
     * Created lazily by openCamera and discarded by close; capturePicture needs it non-null.
     */
    private CameraHandlerThread handlerThread;

    Camera1Controller(final CameraCallback listener, final WindowManager windowManager, final AudioManager audioManager) {
        this.listener = listener;
        this.windowManager = windowManager;
        this.audioManager = audioManager;
        // Bound to the main looper so the preview-started callback reaches the listener on the
        // main thread rather than the camera thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void openCamera(int cameraFacing) {
        synchronized (lock) {
            // Reopening first releases the current camera; close also stops the handler thread, so
            // a new one is created below.
            if (this.camera != null) {
                close();
            }

            // 0 asks for the back camera and 1 for the front; see findCameraId for the fallbacks.
            cameraId = findCameraId(cameraFacing);

            if (handlerThread == null) {
                handlerThread = new CameraHandlerThread();
            }

            waitForOpen();
        }
    }

    private void waitForOpen() {
        // The caller already holds lock, so the posted task blocks at its synchronized block until
        // wait below releases the monitor; the task then notifies, opens and calls onOpened before
        // releasing it, so this returns only after the open attempt has finished.
        handlerThread.handler.post(CameraOpenTask.create(this));
        try {
            lock.wait();
        } catch (InterruptedException e) {
            timber.log.Timber.w("camera opening :: wait was interrupted");
        }
    }

    /**
     * Runs on the handler thread inside CameraOpenTask's synchronized block. A failed open leaves
     * camera unchanged and sends the error to both the listener and the non-fatal reporter.
     */
    final void openCamera() {
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            listener.onError(e);
            timber.log.Timber.e("Camera failed to open : " + cameraId, false);
            ThrowableReporter.reportNonFatal(e);
        }
    }

    /**
     * Scans cameras in index order and returns the first whose facing matches the request, falling
     * back to index 0 if none does; with no cameras it reports an IllegalStateException and
     * returns -1. Example: camera 0 back and camera 1 front with cameraFacing 1 returns 1.
     */
    private int findCameraId(int cameraFacing) {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras != 0) {
            for (int i = 0; i < numberOfCameras; i++) {
                android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK && cameraFacing == 0
                        || info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT && cameraFacing == 1) {
                    return i;
                }
            }
            return 0;
        } else {
            listener.onError(new IllegalStateException("No camera has been found on this device"));
            return -1;
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            // The handler thread is stopped and joined before the camera is touched, all while
            // holding lock.
            stopHandlerThread();
            if (camera != null) {
                try {
                    // Failures stopping the preview or removing the callback are logged and do not
                    // prevent release.
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                } catch (Exception e) {
                    timber.log.Timber.e(e, "Error while stopping camera preview");
                }
                try {
                    // Release errors are swallowed; the field is cleared and onClosed fires either
                    // way, but only when a camera had been open.
                    camera.release();
                } catch (Exception ignored) {
                }
                camera = null;
                listener.onClosed();
            }
        }
    }

    private void stopHandlerThread() {
        if (handlerThread != null) {
            // quitSafely, available from API 18, lets messages already due run before the looper
            // stops; older versions use quit, which drops pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }

            try {
                // Waits for the thread to end; an interrupt skips the wait and the thread is
                // dropped anyway.
                handlerThread.join();
            } catch (InterruptedException ignored) {
            }

            // Cleared so the next openCamera creates a fresh thread.
            handlerThread = null;
        }
    }

    @Override
    public void startPreview(SurfaceTexture surface) {
        synchronized (lock) {
            try {
                // Needs an open camera. Texture and display orientation are set before starting,
                // then this class is registered as a one-shot callback so only the first preview
                // frame reaches onPreviewFrame.
                camera.setPreviewTexture(surface);
                camera.setDisplayOrientation(computeDisplayOrientation());
                camera.startPreview();
                camera.setOneShotPreviewCallback(this);
            } catch (IOException e) {
                timber.log.Timber.e("Error in Camera1Compat(startPreview)", e);
            }
        }
    }

    @Override
    public int getSensorOrientation() {
        Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Both branches reduce the sensor mounting angle into 0..359; for example 270 stays 270.
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (info.orientation + 360) % 360 : info.orientation % 360;
    }

    /**
     * Combines the display rotation in degrees with the sensor angle. Front camera: sensor 270 at
     * display 0 gives (360 - 270 % 360) % 360 = 90. Back camera: sensor 90 at display 90 gives (90
     * - 90 + 360) % 360 = 0.
     */
    private int computeDisplayOrientation() {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // An unrecognised rotation value leaves 0 degrees.
        int displayRotation = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                displayRotation = 0;
                break;
            case Surface.ROTATION_90:
                displayRotation = 90;
                break;
            case Surface.ROTATION_180:
                displayRotation = 180;
                break;
            case Surface.ROTATION_270:
                displayRotation = 270;
                break;
        }

        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (displayRotation + info.orientation) % 360) % 360;
        }

        return (info.orientation - displayRotation + 360) % 360;
    }

    @Override
    public List<ImageSize> getPreviewSizes() {
        // Copies the supported preview sizes into ImageSize values; the list is empty when no
        // camera is open or parameters cannot be read.
        List<ImageSize> imageSizes = new ArrayList<>();
        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                imageSizes.add(new ImageSize(size.width, size.height));
            }
        }
        return imageSizes;
    }

    @Override
    public List<ImageSize> getPictureSizes() {
        // Same as getPreviewSizes but for still-picture sizes; the result may be empty.
        List<ImageSize> sizes = new ArrayList<>();
        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            List<Camera.Size> cameraSizes = parameters.getSupportedPictureSizes();
            for (Camera.Size size : cameraSizes) {
                sizes.add(new ImageSize(size.width, size.height));
            }
        }
        return sizes;
    }

    @Override
    public ImageSize getPictureSize() {
        // Last picture size accepted by configureSizes, or null before it.
        return pictureSize;
    }

    @Override
    public void triggerAutoFocus(boolean captureImage) {
        // Focuses first only when capture is requested and setFocusMode picks continuous-picture
        // or auto mode; that call is used here only for its result, since the parameters it edits
        // are never applied. Otherwise, or if focusing throws, the picture is taken at once.
        if (captureImage && setFocusMode(getCameraParameters())) {
            try {
                camera.cancelAutoFocus();
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    // Guards against the focus callback firing more than once, so at most one
                    // capture is posted per trigger, whether or not focus succeeded.
                    private boolean called;

                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (!called) {
                            called = true;
                            capturePicture();
                        }
                    }
                });
            } catch (RuntimeException e) {
                com.crashlytics.android.Crashlytics.log(Log.ERROR, "Camera1CompatImpl", "Failed to request focus, will try to take picture anyway");
                ThrowableReporter.reportNonFatal(e);
                capturePicture();
            }
        } else {
            capturePicture();
        }
    }

    private void capturePicture() {
        // Runs the capture on the camera thread; requires openCamera to have created the handler
        // thread and close not to have run since.
        handlerThread.handler.post(CaptureTask.create(this));
    }

    @Override
    public void setFlash(boolean enabled) {
        // Applies the request only when a camera is open, a current flash mode is reported and the
        // supported modes are not just off. Example: supported modes ["off"] make flash
        // unavailable and only log, while a null list counts as available. setParameters failures
        // are reported, not thrown.
        flashEnabled = enabled;
        if (camera != null) {
            Camera.Parameters params = getCameraParameters();
            if (params != null) {
                List<String> flashSupport = params.getSupportedFlashModes();
                boolean flashAvailable = flashSupport == null || flashSupport.size() != 1
                        || !Camera.Parameters.FLASH_MODE_OFF.equalsIgnoreCase(flashSupport.get(0));
                if (params.getFlashMode() != null && flashAvailable) {
                    if (enabled) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    } else {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    try {
                        camera.setParameters(params);
                    } catch (RuntimeException e) {
                        ThrowableReporter.reportNonFatal(e);
                    }
                } else {
                    timber.log.Timber.e("Flash not available");
                }
            }
        }
    }

    @Override
    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public boolean isAutoFocusSupported() {
        Camera.Parameters params = getCameraParameters();
        if (params != null) {
            List<String> focusSupport = params.getSupportedFocusModes();
            // False when no camera is open or the supported focus modes are null or lack auto.
            return focusSupport != null && focusSupport.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        } else {
            return false;
        }
    }

    // Returns true when the chosen focus mode supports auto focus
    private boolean setFocusMode(Camera.Parameters parameters) {
        boolean autoFocusMode = false;
        if (parameters != null) {
            autoFocusMode = true;
            List<String> focusSupport = parameters.getSupportedFocusModes();
            // Preference order is continuous picture, auto, fixed, infinity, then the first listed
            // mode; only the first two return true. Only the given object is changed, so callers
            // must apply it themselves; null parameters return false untouched.
            if (focusSupport.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusSupport.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (focusSupport.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                autoFocusMode = false;
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            } else if (focusSupport.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                autoFocusMode = false;
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
            } else {
                autoFocusMode = false;
                parameters.setFocusMode(focusSupport.get(0));
            }
        }
        return autoFocusMode;
    }

    @Override
    public void configureSizes(ImageSize previewSize, ImageSize pictureSize) {
        // Writes preview size, picture size and focus mode in one setParameters call; when
        // parameters cannot be read nothing is changed, including the stored picture size.
        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            this.pictureSize = pictureSize;
            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
            setFocusMode(parameters);
            camera.setParameters(parameters);
        }
    }

    // Takes view coordinates and convert them into a rect for metering camera
    @Override
    public void setFocusArea(Rect focusRect, int viewWidth, int viewHeight) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            // Maps view pixels into the camera's -1000..1000 area space with integer division: in
            // a 1000x2000 view, left 250 gives 250*2000/1000-1000 = -500 and top 500 gives
            // 500*2000/2000-1000 = -500.
            Rect areaRect = new Rect(focusRect.left * 2000 / viewWidth - 1000, focusRect.top * 2000 / viewHeight - 1000, focusRect.right * 2000 / viewWidth - 1000,
                    focusRect.bottom * 2000 / viewHeight - 1000);
            // A single area at weight 1000 serves both the focus and the metering request.
            List<Camera.Area> focusArea = Collections.singletonList(new Camera.Area(areaRect, 1000));

            // set focus area
            if (isFocusAreaSupported()) {
                // Macro is preferred over auto when the device lists it; the focus mode and areas
                // are changed only if at least one focus area is supported.
                if (isMacroFocusSupported()) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                } else {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                parameters.setFocusAreas(focusArea);
            }

            // set metering area
            if (isMeteringAreaSupported()) {
                parameters.setMeteringAreas(focusArea);
            }

            try {
                // Any running focus is cancelled before the new areas are applied, then focusing
                // restarts with the shared callback that plays the focus sound on success.
                camera.cancelAutoFocus();
                camera.setParameters(parameters);
                camera.autoFocus(AutoFocusCallbackImpl.getInstance());
            } catch (RuntimeException e) {
                // On failure, logs the support flags, the view rect and the focus mode next to the
                // reported exception; each flag re-reads parameters from the camera.
                com.crashlytics.android.Crashlytics.log("Exception while trying to set autofocus parameters");
                com.crashlytics.android.Crashlytics.log("Support focus : " + isAutoFocusSupported());
                com.crashlytics.android.Crashlytics.log("Support macro focus : " + isMacroFocusSupported());
                com.crashlytics.android.Crashlytics.log("Support autofocus area : " + isFocusAreaSupported());
                com.crashlytics.android.Crashlytics.log("Support metering area : " + isMeteringAreaSupported());
                com.crashlytics.android.Crashlytics.log("Support metering area rect : " + focusRect);
                com.crashlytics.android.Crashlytics.log("Focus mode : " + parameters.getFocusMode());
                ThrowableReporter.reportNonFatal(e);
            }
        }
    }

    @Override
    public void setZoom(int level) {
        Camera.Parameters parameters = getCameraParameters();
        // Levels outside 0..getMaxZoom, and cameras without zoom support, are ignored; with a
        // maximum of 30, level 31 does nothing.
        if (parameters != null && parameters.isZoomSupported()) {
            if (level <= parameters.getMaxZoom() && level >= 0) {
                parameters.setZoom(level);
                camera.setParameters(parameters);
            }
        }
    }

    @Override
    public int getMaxZoom() {
        Camera.Parameters cameraParameters = getCameraParameters();
        // 0 when no camera is open or parameters cannot be read.
        return cameraParameters != null ? cameraParameters.getMaxZoom() : 0;
    }

    private boolean isMacroFocusSupported() {
        Camera.Parameters params = getCameraParameters();
        if (params != null) {
            List<String> modes = params.getSupportedFocusModes();
            return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_MACRO);
        } else {
            return false;
        }
    }

    private boolean isFocusAreaSupported() {
        // Zero supported focus areas counts as unsupported.
        return getCameraParameters() != null && getCameraParameters().getMaxNumFocusAreas() > 0;
    }

    private boolean isMeteringAreaSupported() {
        Camera.Parameters parameters = getCameraParameters();
        return parameters != null && parameters.getMaxNumMeteringAreas() > 0;
    }

    /**
     * Single parameter reader for the class: returns null when the camera is closed, or after
     * reporting the error when reading throws; every caller treats null as unsupported or skips
     * its work.
     */
    private Camera.Parameters getCameraParameters() {
        if (camera != null) {
            try {
                return camera.getParameters();
            } catch (RuntimeException e) {
                ThrowableReporter.reportNonFatal(e);
                timber.log.Timber.e("Failed to get camera parameters");
            }
        }
        return null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Reached once per startPreview through the one-shot registration; the frame bytes are
        // ignored and onPreviewStarted is posted to the main thread.
        mainHandler.post(PreviewFrameTask.create(listener));
    }

    /**
     * Starts itself in the constructor so getLooper yields a ready looper and the handler can be
     * bound at once; open and capture tasks then run on it one after another.
     */
    private static class CameraHandlerThread extends HandlerThread {

        final Handler handler;

        CameraHandlerThread() {
            super("CameraHandlerThread");
            start();
            handler = new Handler(getLooper());
        }
    }
}
